package com.sytevan.gr8puzzle008;

/**
 * Second callback of startLevel's transition: fits the freshly loaded board to the view.
 */
class RedrawCallback
implements Listener {
    final GameView gameView;

    RedrawCallback(GameView view) {
        this.gameView = view;
    }

    @Override
    public void onUpdate(Tween tween) {
        this.gameView.autoFit();
    }
}
