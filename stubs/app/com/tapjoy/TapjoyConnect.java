// Stand-in for the coin service: a plain ledger in memory that starts at 0. It never pays out by
// itself; offers show nothing and give nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	static final String CURRENCY = "coins";
	private static TapjoyConnect instance;

	int balance = 0;

	/**
	 * appId and secretKey are ignored, and no connection is made.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null) {
			instance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}

	public synchronized void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
		balance += amount;
		notifier.getAwardPointsResponse(CURRENCY, balance);
	}

	public synchronized void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount <= balance) {
			balance -= amount;
			notifier.getSpendPointsResponse(CURRENCY, balance);
		} else {
			notifier.getSpendPointsResponseFailed(CURRENCY);
		}
	}

	public synchronized void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void showOffers() {
	}
}
