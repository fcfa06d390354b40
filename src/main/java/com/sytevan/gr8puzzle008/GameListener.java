package com.sytevan.gr8puzzle008;

/**
 * Events from puzzle state and board.
 */
public interface GameListener {
	public abstract void onLevelLoaded(int level, int tileCount);
	public abstract void onSaveState();
	public abstract void onPuzzleSolved();
}
