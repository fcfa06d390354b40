/*
 * Tween listener that loads the current level into the shared puzzle state, releases the
 * renderer's border sprite, resets the view and asks the interstitial manager to show an ad.
 */
package com.sytevan.gr8puzzle008;

class LoadLevelCallback
implements Listener {
    final GameView gameView;

    LoadLevelCallback(GameView view) {
        this.gameView = view;
    }

    @Override
    public void onUpdate(Tween tween) {
        PuzzleState state = PuzzleState.getInstance(this.gameView.getContext());
        state.loadLevel(this.gameView.getContext());
        this.gameView.refreshRenderer();
        this.gameView.resetView();
        InterstitialManager.getInstance().showAd();
    }
}
