/*
 * Tween listener attached by rotateRight; it snaps the rotation of the piece that was selected
 * when it was built.
 */
package com.sytevan.gr8puzzle008;

class RotateRightEnd
implements Listener {
    final GameView gameView;
    PuzzlePiece piece;

    RotateRightEnd(GameView view) {
        this.gameView = view;
        this.piece = gameView.selectedPiece;
    }

    @Override
    public void onUpdate(Tween tween) {
        PuzzleState state = PuzzleState.getInstance(this.gameView.getContext());
        state.getBoard().snapRotation(this.piece);
    }
}
