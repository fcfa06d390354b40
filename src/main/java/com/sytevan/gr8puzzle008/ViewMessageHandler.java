/*
 * Runs the banner's scheduled actions on the handler's thread, chosen by message code.
 */
package com.sytevan.gr8puzzle008;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdRequest;

class ViewMessageHandler extends Handler {
	final AdBannerLayout view;

	ViewMessageHandler(AdBannerLayout view) {
		super();
		this.view = view;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.createAdView();
			break;
		case 4:
			view.refreshAd();
			break;
		case 3:
			if (view.shown) {
				break;
			}
			// no ad shown yet: reload like case 2
		case 2:
			if (view.adView != null) {
				view.adView.loadAd(new AdRequest.Builder().build());
			} else {
				view.createAdView();
			}
			break;
		case 5:
			view.hideAd();
			break;
		case 6:
			// Only acts for the current reload; messages tagged with an older reloadCount are
			// dropped.
			if (msg.arg1 == view.reloadCount) {
				view.scheduleMessage(4, 0, 0, 150000);
				view.hideAd();
			}
			break;
		case 7:
			view.showAd(true);
			break;
		case 8:
			if (view.enabled) {
				view.bringToFront();
				view.requestLayout();
			}
			break;
		}
		// Every message, handled or not, also goes to the base Handler.
		super.handleMessage(msg);
	}
}
