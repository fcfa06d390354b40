package com.sytevan.gr8puzzle008;

/**
 * Each array is indexed by difficulty, so all three must keep the same length.
 * The sizes are the piece counts of the first level and from the middle level on; ROTATION
 * tells whether the pieces are turned.
 */
public class DifficultyConfig extends ConfigBase
{
	public static final int START_SIZES[] = new int[] { 16, 20, 100 };
	public static final int END_SIZES[] = new int[] { 100, 100, 150 };
	public static final boolean ROTATION[] = new boolean[] { false, true, true };
}
