/*
 * PointsHandler with empty refresh, change and failure hooks; PointsManager uses it as its default
 * handler, so only its coin-display messages have any effect.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

class NullPointsHandler extends PointsHandler {

	final PointsManager owner;
	
	NullPointsHandler(PointsManager owner, Context context, boolean free) {
		super(context, free);
		
		this.owner = owner;
	}
	
	@Override
	public void onPointsRefreshed() {			
	}

	@Override
	public void onPointsChanged(int newTotal) {			
	}

	@Override
	public void onPointsFailed() {
	}
	
}
