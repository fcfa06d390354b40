package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.content.res.Resources;

/**
 * The game's context, set by GameActivity as it starts.
 */
public class AppContext {
	static Context context;

	public static Context getContext() {
		return context;
	}

	/**
	 * Throws NullPointerException while context is still unset.
	 */
	public static Resources getResources() {
		return context.getResources();
	}
}
