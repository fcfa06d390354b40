/*
 * Tapjoy callback for one awardPoints call: on success it adopts the server total, resends any
 * pending award and shows the awarded coins; on failure it adds the amount to pendingPoints for a
 * later retry.
 */
package com.sytevan.gr8puzzle008;

import com.tapjoy.TapjoyAwardPointsNotifier;

class AwardPointsListener implements TapjoyAwardPointsNotifier
{
	final PointsManager owner;
	final int awardedPoints;
	
	AwardPointsListener(PointsManager owner, int awardedPoints)
	{
		this.owner = owner;
		this.awardedPoints = awardedPoints;
	}
	
	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal)
	{
		owner.points = pointTotal;

		owner.flushPendingPoints();
		owner.getHandler().sendShowCoins(awardedPoints);
	}
	
	@Override
	public void getAwardPointsResponseFailed(String currencyName)
	{
		owner.pendingPoints += awardedPoints;
	}
	
}
