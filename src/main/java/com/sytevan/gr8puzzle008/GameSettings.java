/*
 * Holds the user settings in one shared instance that is created when first requested. Callers
 * change its public fields directly and then persist them with save. getInstance loads the values
 * from the private "catspuzzle" preferences the first time it runs. load and save must use the
 * same key strings, including "Dificulty", or values read back as their defaults.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings
{
	protected static GameSettings instance;

	public int[] lastPlayedLevels = {1, 1, 1, 1, 1};

	public boolean[] rotationEnabled = {true, true, false};
	
	public boolean soundEnabled = true;

	public int difficulty = 2;
	public int background = 0;
	public int puzzleSet;
	public int shadows = 0;
	public boolean gluedEdges = false;

	public boolean penaltiesEnabled = false;

	public int promo = 5;
	public int adMeter = 0;

	public static GameSettings getInstance(Context context) {
		if (instance == null) {
			instance = new GameSettings();
			instance.load(context);
		}
		return instance;
	}

	public int getCurrentLevel() {
		// difficulty picks the slot in lastPlayedLevels, so it must stay between 0 and 4.
		return lastPlayedLevels[difficulty];
	}

	public void setCurrentLevel(int level) {
		lastPlayedLevels[difficulty] = level;
	}

	protected void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("catspuzzle", Context.MODE_PRIVATE);

		difficulty = prefs.getInt("Dificulty", difficulty);
		puzzleSet = prefs.getInt("Set", puzzleSet);
		background = prefs.getInt("Background", background);
		soundEnabled = prefs.getBoolean("Sound", soundEnabled);
		gluedEdges = prefs.getBoolean("GluedEdges", gluedEdges);
		shadows = prefs.getInt("Shadows", shadows);
		promo = prefs.getInt("Promo", promo);
		adMeter = prefs.getInt("Admeter", adMeter);

		for (int i = 0; i < lastPlayedLevels.length; ++i) {
			// A missing key gives level 1, not the array's current value.
			lastPlayedLevels[i] = prefs.getInt("LastPlayedLevel" + i, 1);
		}

		for (int i = 0; i < rotationEnabled.length; ++i) {
			// A missing rotation key keeps the default from the field initializer.
			rotationEnabled[i] = prefs.getBoolean("Rotation" + i, rotationEnabled[i]);  
		}
	}

	public void save(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("catspuzzle", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("Dificulty", difficulty);
		editor.putInt("Background", background);
		editor.putInt("Set", puzzleSet);
		editor.putBoolean("Sound", soundEnabled);
		editor.putBoolean("GluedEdges", gluedEdges);
		editor.putInt("Shadows", shadows);
		editor.putInt("Promo", promo);
		editor.putInt("Admeter", adMeter);

		for (int i = 0; i < lastPlayedLevels.length; ++i) {
			editor.putInt("LastPlayedLevel" + i, lastPlayedLevels[i]);
		}
		
		for (int i = 0; i < rotationEnabled.length; ++i) {
			editor.putBoolean("Rotation" + i, rotationEnabled[i]);  
		}

		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	/**
	 * If all three rotation flags are off, this turns on every one except rotIx and returns false.
	 * Otherwise it leaves them alone and returns true. Example: rotIx 1 with all flags off gives
	 * {true, false, true}.
	 */
	boolean keepOneRotationEnabled(int rotIx) {
		boolean result = true;
		boolean doReenable = false;
		
		for (int i = 0; i < 3; ++i) {
			doReenable |= rotationEnabled[i];
		}
		if (!doReenable) {
			for (int i = 0; i < 3; ++i) {
				if (rotIx != i)
					rotationEnabled[i] = true; 
			}
			result = false;
		}
		return result;
	}
	
	public GameSettings() {
	}
	
}
