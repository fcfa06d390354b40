/*
 * Derives per-level sizes, unlock prices and solve rewards from the level count that
 * LevelProgressManager reports. It also keeps one level image in a static single-entry cache. The
 * price equals the interpolated size, and the reward is a fraction of that price.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapCache {


	static BitmapDrawable cachedDrawable;
	static int cachedIndex;
	static int cachedTheme;

	static int getGridSize() {
		
		return LevelProgressManager.peekInstance().getMaxLevel();
	}

	/**
	 * Level image ids are taken as consecutive resources, with level 1 at imgmon.
	 */
	private static int getDrawableId(int level) {
		int drawable = R.drawable.imgmon;

		drawable += (level - 1);
		return drawable;
	}

	/**
	 * Interpolates linearly from START_SIZES to END_SIZES over the first half of the levels and
	 * stays at END_SIZES after that; for example, with max 10, start 40, end 80 and level 3, the
	 * result is 2*40/5+40=56.
	 */
	static int interpolateSize(int level, int type) {
		int maxGrid = getGridSize();
		int n = level - 1;
		if (n > maxGrid / 2)
			return DifficultyConfig.END_SIZES[type];

		int start = DifficultyConfig.START_SIZES[type];
		int end = DifficultyConfig.END_SIZES[type];

		int size = n * (end - start) / Math.max(1, maxGrid / 2) + start;

		return size;
	}
	
	static int getSolveReward(int level, int type, boolean extra)
	{
		int price = getUnlockPrice(level,type);
		// With a price of 56, the reward is 18 when extra is set and 14 otherwise.
		int divisor = extra ? 3: 4;
		return price/divisor;
	}

	static int getUnlockPrice(int level, int type)
	{
		return interpolateSize(level,type);		
	}

	static BitmapDrawable getLevelDrawable(Context ctx, int level) {

		GameSettings settings = GameSettings.getInstance(ctx);

		// Reloads only when the level or the puzzleSet setting differs from the cached pair. The
		// old drawable is dropped and a collection is requested before the next one is loaded.
		if (cachedTheme != settings.puzzleSet
				|| level != cachedIndex) {

			cachedDrawable = null;
			System.gc();

			int id = getDrawableId(level);
			Drawable drawable = ctx.getResources()
					.getDrawable(id);

			cachedDrawable = (BitmapDrawable) drawable;
			
			cachedIndex = level;
			cachedTheme = settings.puzzleSet;

		}

		return cachedDrawable;
	}

}
