/*
 * Tween listener that detaches itself from the zoom tween and then reruns autoFit, which may
 * attach a new one.
 */
package com.sytevan.gr8puzzle008;

class FitAfterZoom
implements Listener {
    final GameView gameView;

    FitAfterZoom(GameView view) {
        this.gameView = view;
    }

    @Override
    public void onUpdate(Tween tween) {
        tween.setListener(null);
        this.gameView.autoFit();
    }
}
