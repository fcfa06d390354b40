/*
 * Process-wide singleton that holds the Tapjoy points balance and a backlog of awards that did not
 * reach the server. Its constructor connects to Tapjoy, registers the earned-points notifier and
 * starts a refresh. points starts at -1, meaning not yet known, and listener callbacks replace it
 * with server totals. pendingPoints grows when an award fails and is resent by flushPendingPoints
 * after each successful refresh, award or spend; it can also be saved to and restored from a
 * StoredGameFile.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

import com.tapjoy.TapjoyConnect;

public class PointsManager
{
	private static PointsManager instance;
	
	int points = -1;
	int pendingPoints = 0;
	PointsHandler handler;
	
	private PointsManager(Context context)
	{
		handler = new NullPointsHandler(this, context, false);
				
		TapjoyConnect.requestTapjoyConnect(
				context, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(
				new EarnedPointsListener(this));
		
		refreshPoints(null);
		
	}
	
	static public PointsManager getInstance(Context context)
	{
		// Only the first call uses its context; later callers get the existing instance whatever
		// context they pass.
		if(instance == null)
			instance = new PointsManager(context);
				
		return instance;
	}
	
	public static void drawCoinCount(GameView root, int coins)
	{
		int frame = root.isAdReady() ? 1 : 0;
		
		FadingButton button = new FadingButton(root);
		button.setScreenLayout(root.getWidth(), root.getHeight(), 0);
		button.placeCell(12,frame,-11);
		button.restOffLeft();
		button.targetOffLeft();
		button.setText(""+coins);
		button.setDrawable(root.getResources().getDrawable(R.drawable.coin_add_icon), true);
		button.showBriefly();
	}
	
	final void flushPendingPoints()
	{
		if(pendingPoints != 0)
		{
			// The amount is captured here so that the rollback listener subtracts exactly what was
			// sent, even if more awards fail in the meantime.
			int awarded = pendingPoints;
			
			TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(
				awarded,
				new AwardRollbackListener(this, awarded));
		}
	}
	
	public PointsHandler getHandler()
	{
		return handler;
	}
	
	public void awardPoints(int amount)
	{
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(
				amount,
				new AwardPointsListener(this, amount));
	}
	
	public void transferPoints(StoredGameFile gameFile)
	{
		gameFile.setPendingPoints(pendingPoints);
	}
	
	public void refreshPoints(PointsHandler handler)
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
				new UpdatePointsListener(this, handler));
	}
	
	public boolean spendPoints(int amount, PointsHandler handler)
	{
		// An unknown balance of -1 rejects every spend, even a spend of 0. With 50 points,
		// spending 30 returns true and lowers points to 20 before the server answers.
		boolean retval = (amount <= points);
		
		if(retval)
		{
			points -= amount;
			
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(
					amount,
					new SpendPointsListener(this, handler));
		}
		return retval;
	}
	public int getPoints()
	{
		return points;
	}
	
	public void loadPoints(StoredGameFile gameFile)
	{
		pendingPoints = gameFile.getPendingPoints();
	}
	
	public String getPointsText()
	{
		return (points >= 0) ? ""+getPoints() : "???";
	}

}
