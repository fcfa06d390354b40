/*
 * Keeps per-index level progress in a shared SaveData that is loaded on first use. Stored values
 * are only ever raised, capped at getMaxLevel, and the data is saved only when something changed.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

public class LevelProgressManager
{
	private static LevelProgressManager instance;
	public SaveData progress = new SaveData();

	LevelProgressManager() {
	}

	public static LevelProgressManager peekInstance() {
	    return instance;
	}
	
	/**
	 * ProgressFileStorage appends this to the progress file name.
	 */
	public String getFileSuffix() {
		return "";
	}

	public static LevelProgressManager getInstance(Context context) {
	    if (instance == null) {
	        instance = new LevelProgressManager();
	        instance.progress.load(context);
	    }
	    return instance;
	}
	
	public int getProgress(int index) {
		return progress.flags[index];
	}
	
	public boolean setProgressUpTo(int newProgress, int ix, Context context) {
		boolean invalidated = false;
		// The cap is read through peekInstance, so getInstance must already have run.
		LevelProgressManager mgr = peekInstance();
		
		if (newProgress > mgr.getMaxLevel()) {
			newProgress = mgr.getMaxLevel();
		}
		
		// Raises every slot from 0 to ix inclusive. Example: flags {5, 3, 8} with newProgress 6
		// and ix 2 become {6, 6, 8}, and the call returns true.
		for (int i = 0; i <= ix; ++i) {
			if (progress.flags[i] < newProgress) {
				progress.flags[i] = newProgress;
				invalidated = true;
			}
		}

		if (invalidated) {
			progress.save(context);
		}

		return invalidated;
	}
	
	public int getMaxLevel() {
		return 20;
	}
	
	public boolean raiseLevelProgress(int ix, int newProgress, Context context) {
		boolean invalidated = false;
		LevelProgressManager mgr = peekInstance();
		
		if (newProgress > mgr.getMaxLevel()) {
			newProgress = mgr.getMaxLevel();
		}

		// A lower value is ignored, so progress never drops.
		if (progress.flags[ix] < newProgress) {
			progress.flags[ix] = newProgress;
			progress.save(context);
			invalidated = true;
		}
		return invalidated;
	}
	

}
