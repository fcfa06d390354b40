/*
 * Shared game listener that plays a sound from a SoundPool on save and another on solve, checking
 * soundEnabled at play time. load must run before either event.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer implements GameListener {
	SoundPool soundPool;
	int[] soundIds = new int[2];
	GameSettings settings;
	
	static SoundPlayer instance;
	
	private SoundPlayer(GameSettings settings) {
		this.settings = settings;
	}
	
	public static SoundPlayer getInstance(Context ctx) {
		if (instance == null) {
			instance = new SoundPlayer(GameSettings.getInstance(ctx));
		}
		return instance;
	}
	
	@Override
	public void onLevelLoaded(int level, int tileCount) {
	}

	public void load(Context ctx) {
		// Plays up to two streams at once. Slot 0 holds the glued sound and slot 1 the solved
		// sound.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIds[1] = soundPool.load(ctx, R.raw.solved, 1);
		soundIds[0] = soundPool.load(ctx, R.raw.glued, 1);
	}
	
	@Override
	public void onSaveState() {
		if (settings.soundEnabled) {
			// Plays at full volume on both channels, priority 2, no loop, normal rate.
			soundPool.play(soundIds[0], 1, 1, 2, 0, 1);
		}
	}
	
	@Override
	public void onPuzzleSolved() {
		if (settings.soundEnabled) {
			soundPool.play(soundIds[1], 1, 1, 2, 0, 1);
		}
	}
}
