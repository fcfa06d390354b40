/*
 * Runs when the intro fade reports. It first forwards to the chained listener, if any, then
 * creates the solved overlay on the level screen and replays it.
 */
package com.sytevan.gr8puzzle008;

class SolutionStarter implements Listener {
    SolutionStarter(LevelScreen p, Listener l, GameView view) {
            screen = p;
            next = l;
        this.view = view;
    }

    @Override
    public void onUpdate(Tween views) {
            if (next != null) next.onUpdate(views);

    screen.solution = new SolvedOverlay(screen, view);
    screen.solution.replay();

    }

    final GameView view;

    final LevelScreen screen;
    final Listener next;
}
