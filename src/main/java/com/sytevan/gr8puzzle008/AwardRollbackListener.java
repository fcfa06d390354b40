/*
 * Tapjoy callback for a flushPendingPoints resend: on success it adopts the server total, removes
 * the resent amount from pendingPoints and shows it; on failure the amount stays pending.
 */
package com.sytevan.gr8puzzle008;

import com.tapjoy.TapjoyAwardPointsNotifier;

class AwardRollbackListener implements TapjoyAwardPointsNotifier
{
	final PointsManager owner;
	final int amount;
	
	AwardRollbackListener(PointsManager owner, int amount)
	{
		this.owner = owner;
		this.amount = amount;
	}

	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal)
	{
		owner.points = pointTotal;
		
		owner.pendingPoints -= amount;
		owner.getHandler().sendShowCoins(amount);
	}

	@Override
	public void getAwardPointsResponseFailed(String currencyName)
	{
	}
}
