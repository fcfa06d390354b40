/*
 * Earned-points notifier that PointsManager registers with Tapjoy; each reported amount goes to
 * the manager's handler to be shown as coins.
 */
package com.sytevan.gr8puzzle008;

import com.tapjoy.TapjoyEarnedPointsNotifier;

class EarnedPointsListener implements TapjoyEarnedPointsNotifier
{
	final PointsManager owner;

	EarnedPointsListener(PointsManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void earnedTapPoints(int amount)
	{
		owner.getHandler().sendShowCoins(amount);
	}
}
