package com.sytevan.gr8puzzle008;

/**
 * Each array is indexed by difficulty, so all three must keep the same length.
 */
public class DifficultyConfig extends ConfigBase
{
	public static final int THRESHOLDS[] = new int[] { 16, 20, 100 };
	public static final int REWARDS[] = new int[] { 100, 100, 150 };
	public static final boolean UNLOCKED[] = new boolean[] { false, true, true };
}
