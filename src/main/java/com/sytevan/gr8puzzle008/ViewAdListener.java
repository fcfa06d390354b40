/*
 * Turns banner ad events into scheduled handler messages. A failed load retries after 30 seconds,
 * and a load marks the banner shown and refreshes it. An opened ad resets the ads and hides the
 * banner one second later.
 */
package com.sytevan.gr8puzzle008;

import com.google.android.gms.ads.AdListener;

class ViewAdListener extends AdListener {
	final AdBannerLayout view;

	ViewAdListener(AdBannerLayout view) {
		super();
		this.view = view;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		view.scheduleMessage(2, 0, 0, 30000);
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public void onAdLoaded() {
		view.shown = true;
		view.refreshAd();
		super.onAdLoaded();
	}

	@Override
	public void onAdOpened() {
		view.resetAds();
		view.scheduleMessage(5, 0, 0, 1000);
		super.onAdOpened();
	}
}
