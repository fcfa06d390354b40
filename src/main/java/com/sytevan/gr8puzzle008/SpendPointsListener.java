/*
 * Tapjoy callback for one spendPoints call. On success the caller's handler gets onPointsRefreshed
 * directly and the server total as a posted change, then pending awards are resent; owner.points
 * keeps the value that spendPoints already lowered it to. On failure only the handler is told.
 */
package com.sytevan.gr8puzzle008;

import com.tapjoy.TapjoySpendPointsNotifier;

class SpendPointsListener implements TapjoySpendPointsNotifier
{
	final PointsManager owner;
	final PointsHandler callback;
	PointsHandler pendingCallback;
	
	SpendPointsListener(PointsManager owner, PointsHandler callback)
	{
		this.owner = owner;
		this.callback = callback;
		pendingCallback = callback;
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		if(pendingCallback != null)
		{
			pendingCallback.onPointsRefreshed();
			pendingCallback.sendPointsChanged(pointTotal);
		}
		
		owner.flushPendingPoints();
	}
	
	@Override
	public void getSpendPointsResponseFailed(String currencyName)
	{
		if(pendingCallback != null)
			pendingCallback.onPointsFailed();
	}

}
