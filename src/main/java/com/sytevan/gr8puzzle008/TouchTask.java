/*
 * Runnable that hands its touch points to the renderer's handleTouch; GameView queues it with
 * queueEvent, so it runs on the rendering thread.
 */
package com.sytevan.gr8puzzle008;

class TouchTask implements Runnable {
    TouchPoints points;
    final GameView gameView;

    TouchTask(GameView view) {
        this.gameView = view;
    }

    @Override
    public void run() {
        this.gameView.renderer.handleTouch(this.points);
    }
}
