/*
 * Tween listener that runs autoFit each time it is called and stays attached.
 */
package com.sytevan.gr8puzzle008;

class FitViewCallback
implements Listener {
    final GameView gameView;

    FitViewCallback(GameView view) {
        this.gameView = view;
    }

    @Override
    public void onUpdate(Tween tween) {
        this.gameView.autoFit();
    }
}
