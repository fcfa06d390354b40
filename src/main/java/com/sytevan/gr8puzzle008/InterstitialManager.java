package com.sytevan.gr8puzzle008;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.g;

public class InterstitialManager {
	private static InterstitialManager instance;
	
	boolean initialized;
	Activity activity;
	g interstitial;
	int pendingSkips = 0;
	
	Handler handler = new InterstitialHandler(this);

	public static InterstitialManager getInstance() {
		if (instance == null) {
			instance = new InterstitialManager();
		}
		return instance;
	}

	private void loadAdRequest() {
		b_2 adRequest = new d_2().a();
		
		if (interstitial != null) {
			interstitial.a(adRequest);
		}
	}
	
	final void createInterstitial() {
		interstitial = new g(activity);
		interstitial.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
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
