/*
 * Tween listener that resets and refits the view, then removes itself from the tween so it acts
 * once.
 */
package com.sytevan.gr8puzzle008;

class ResetOnBack
implements Listener {
    final GameView gameView;

    ResetOnBack(GameView view) {
        this.gameView = view;
    }

    @Override
    public void onUpdate(Tween tween) {
        this.gameView.resetView();
        this.gameView.autoFit();
        tween.setListener(null);
    }
}
