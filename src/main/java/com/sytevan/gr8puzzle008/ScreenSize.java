package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels; the pieces are scattered over this area.
 */
public class ScreenSize {
	public static Point getSize(Context context) {
		// Width and height come from the display metrics, not from any view.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
