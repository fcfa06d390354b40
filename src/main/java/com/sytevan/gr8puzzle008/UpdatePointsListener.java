/*
 * Tapjoy callback for refreshPoints: on success it stores the server total, posts it to the
 * optional handler and resends pending awards. On failure it only calls the handler's failure hook
 * and leaves points unchanged.
 */
package com.sytevan.gr8puzzle008;

import com.tapjoy.TapjoyNotifier;

class UpdatePointsListener implements TapjoyNotifier
{

	final PointsManager owner;
	final PointsHandler callback;
	
	UpdatePointsListener(PointsManager owner, PointsHandler callback)
	{
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void getUpdatePoints(String cn, int pointTotal)
	{
		owner.points = pointTotal;
		
		if(callback != null)
			callback.sendPointsChanged(owner.points);

		owner.flushPendingPoints();
	}

	@Override
	public void getUpdatePointsFailed(String arg0)
	{
		if(callback != null)
			callback.onPointsFailed();
	}

}
