package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Holds one decoded level picture at a time and reloads it when the level or puzzle set changes.
 */
public class BitmapCache {


	static BitmapDrawable cachedDrawable;
	static int cachedIndex;
	static int cachedTheme;

	static int getGridSize() {
		
		return LevelProgressManager.peekInstance().getMaxLevel();
	}

	/**
	 * Level pictures are consecutive resources starting at imgmon, with level 1 mapped to imgmon.
	 */
	private static int getDrawableId(int level) {
		int drawable = R.drawable.imgmon;

		drawable += (level - 1);
		return drawable;
	}

	/**
	 * Interpolates linearly from THRESHOLDS to REWARDS over the first half of the levels and stays
	 * at REWARDS after that; for example, with max 10, start 40, end 80 and level 3, the result is
	 * 2*40/5+40=56.
	 */
	static int interpolateSize(int level, int type) {
		int maxGrid = getGridSize();
		int n = level - 1;
		if (n > maxGrid / 2)
			return DifficultyConfig.REWARDS[type];

		int start = DifficultyConfig.THRESHOLDS[type];
		int end = DifficultyConfig.REWARDS[type];

		int size = n * (end - start) / Math.max(1, maxGrid / 2) + start;

		return size;
	}
	
	static int getPadding(int level, int type, boolean forHelp)
	{
		int itemSizePx = getScaledValue(level,type);
		int itemSizePercentage = forHelp ? 3: 4;
		return itemSizePx/itemSizePercentage;
	}

	static int getScaledValue(int level, int type)
	{
		return interpolateSize(level,type);		
	}

	static BitmapDrawable getLevelDrawable(Context ctx, int level) {

		GameSettings settings = GameSettings.getInstance(ctx);

		if (cachedTheme != settings.puzzleSet
				|| level != cachedIndex) {

			// Drops the old picture before decoding the new one so both are never held at the same
			// time.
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
