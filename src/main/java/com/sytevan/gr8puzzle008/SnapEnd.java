/*
 * Tween listener attached by snapRotation; it asks the board to snap the rotation of the piece
 * selected when it was built.
 */
package com.sytevan.gr8puzzle008;

class SnapEnd
implements Listener {
    final GameView gameView;
    PuzzlePiece piece;

    SnapEnd(GameView view) {
        this.gameView = view;
        this.piece = gameView.selectedPiece;
    }

    @Override
    public void onUpdate(Tween tween) {
        PuzzleState state = PuzzleState.getInstance(this.gameView.getContext());
        state.getBoard().snapRotation(this.piece);
    }
}
