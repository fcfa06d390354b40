package com.sytevan.gr8puzzle008;

/**
 * Events from puzzle state and board; onSizeChanged may carry level and tile count instead of
 * pixels.
 */
public interface GameListener {
	public abstract void onSizeChanged(int w, int h);
	public abstract void onSaveState();
	public abstract void onPuzzleSolved();
}
