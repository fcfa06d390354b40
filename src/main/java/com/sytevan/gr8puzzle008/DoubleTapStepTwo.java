/*
 * Tween listener for the second double-tap rotation step; it keeps the piece selected when it was
 * built and asks the board to snap that piece's rotation.
 */
package com.sytevan.gr8puzzle008;

class DoubleTapStepTwo
implements Listener {
    final GameView gameView;
    PuzzlePiece piece;

    DoubleTapStepTwo(GameView view) {
        this.gameView = view;
        this.piece = gameView.selectedPiece;
    }

    @Override
    public void onUpdate(Tween tween) {
        PuzzleState state = PuzzleState.getInstance(this.gameView.getContext());
        state.getBoard().snapRotation(this.piece);
    }
}
