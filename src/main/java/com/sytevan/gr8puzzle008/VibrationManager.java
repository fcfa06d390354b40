/*
 * Lazily created singleton that gives short vibration pulses. getInstance returns null until
 * getOrCreate has run, and no pulse happens until setContext supplies a vibrator.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.os.Vibrator;

public class VibrationManager implements GameListener {
	static VibrationManager instance;

	GameSettings settings;
	Vibrator vibrator;

	public VibrationManager(GameSettings settings_) {
		this.settings = settings_;
	}

	public static VibrationManager getInstance() {
		return instance;
	}

	public static VibrationManager getOrCreate(Context context) {
		if (instance == null)
			instance = new VibrationManager(GameSettings.getInstance(context));

		return instance;
	}

	public void setContext(Context context) {
		// Stops any pulse still running on the previous vibrator before switching.
		if (vibrator != null)
			vibrator.cancel();

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator.vibrate(10);
		}
	}

	@Override
	public void onSaveState() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator.vibrate(10);
		}
	}

	@Override
	public void onLevelLoaded(int level, int tileCount) {

	}

	@Override
	public void onPuzzleSolved() {

	}
}
