/*
 * Tween listener attached by rotateLeft; it snaps the rotation of the piece that was selected when
 * it was built.
 */
package com.sytevan.gr8puzzle008;

class RotateLeftEnd
implements Listener {
    final GameView gameView;
    PuzzlePiece piece;

    RotateLeftEnd(GameView view) {
        this.gameView = view;
        this.piece = gameView.selectedPiece;
    }

    @Override
    public void onUpdate(Tween tween) {
        PuzzleState state = PuzzleState.getInstance(this.gameView.getContext());
        state.getBoard().snapRotation(this.piece);
    }
}
