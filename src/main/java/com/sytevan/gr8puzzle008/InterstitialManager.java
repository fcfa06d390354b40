/*
 * Process-wide holder of the interstitial ad. resume stores the activity and loads a fresh ad,
 * showAd posts a request that the handler serves, and createView builds the banner layout.
 */
package com.sytevan.gr8puzzle008;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialManager {
	private static InterstitialManager instance;
	
	boolean initialized;
	Activity activity;
	InterstitialAd interstitial;
	int pendingSkips = 0;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first calls getInstance.
	 */
	Handler handler = new InterstitialHandler(this);

	public static InterstitialManager getInstance() {
		if (instance == null) {
			instance = new InterstitialManager();
		}
		return instance;
	}

	private void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		if (interstitial != null) {
			interstitial.loadAd(adRequest);
		}
	}
	
	final void createInterstitial() {
		// Needs activity to have been set through init or resume before it runs.
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		loadAdRequest();
	}

	public View createView(Activity activity, boolean startEnabled) {
		View view;
		try {
			if (!initialized) {
				init(activity);
			}
			view = new AdBannerLayout(activity, startEnabled);
		} catch (Throwable t) {
			view = new View(activity);
		}
		return view;
	}
	
	public void init(Activity activity) {
		this.activity = activity;
		
		try {
			if (!initialized) {
				initialized = true;
			}
		} catch (Throwable e) {
		}
	}
	
	public void showAd() { 
		handler.sendEmptyMessage(1);
	}

	public void resume(Activity activity) {
		this.activity = activity;
		createInterstitial();
	}

	public void skipNextShow() {
		pendingSkips = 1;
	}
}
