/*
 * Hosts a centered banner AdView and drives its timing with delayed messages. scheduleMessage
 * queues a MessageTask on a Timer that is created when first needed, and the task passes message
 * codes back to this view through its handler. showAd slides the banner into place, books the next
 * reload unless the banner is idle or paused, and raises the saved adMeter, which lengthens later
 * reload delays. resetAds sets a static flag that stops enabled banners from creating ad views.
 */
package com.sytevan.gr8puzzle008;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;

public class AdBannerLayout extends LinearLayout {

	Handler handler;
	
	private Activity activity;
	private Timer timer;
	AdView adView;
	private ViewAdListener adListener = new ViewAdListener(this);
	private boolean paused = false;

	boolean shown;
	int reloadCount;

	boolean enabled;

	private static boolean adsRemoved = false; 

	public AdBannerLayout(Activity activity, boolean enableAds)
	{
		super(activity);
		handler = new ViewMessageHandler(this);
		this.activity = activity;
		enabled = enableAds;
		createAdView();
		setVerticalGravity(Gravity.CENTER);
		setHorizontalGravity(Gravity.CENTER);
	}

	/**
	 * Each call queues one task delay milliseconds ahead on the same Timer. After
	 * onDetachedFromWindow cancels that Timer, the next call creates a new one.
	 */
	final void scheduleMessage(int what, int arg1, int arg2, int delay) {
		if (timer == null)
			timer = new Timer();
		timer.schedule(new MessageTask(this, what, arg1, arg2), delay);
	}

	final void showAd(boolean idle) {
		if (paused == false) {
			GameSettings settings = GameSettings.getInstance(getContext());
	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				this.animate().setDuration(1000).translationY(0);
			} else {
				setVisibility(View.VISIBLE);
			}
				
			if (enabled && !idle) {
				// The reload delay grows by one second for every ten showings: adMeter 45 gives
				// (20 + 4) * 1000 = 24000 ms. reloadCount is incremented first and sent as arg1.
				scheduleMessage(6, ++reloadCount, 0, (20 + (settings.adMeter / 10)) * 1000);
			}
			scheduleMessage(8, 0, 0, 1000);
	
			settings.adMeter += 1;
			settings.save(getContext());			
		}
	}

	private void loadAdRequest() {
		AdRequest.Builder req = new AdRequest.Builder();
		adView.loadAd(req.build());
	}
		
	final void createAdView() {
		if (adView != null)
			removeAllViews();
		// adsRemoved is static, so after resetAds runs on an enabled banner, every enabled banner
		// that builds its ad view afterwards stays empty.
		if (enabled && adsRemoved)
			return;
		adView = new AdView(activity);
		if (adView != null) {
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdListener(adListener);
			addView(adView);
			scheduleMessage(3, 0, 0, 60000);
			loadAdRequest();
		}
		else {
			scheduleMessage(1, 0, 0, 10000);
		}
	}
	
	final void hideAd() {
		// Slides the banner up by its own height so it sits just past its top edge. Below
		// HONEYCOMB_MR1 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (adView != null)
				this.animate().setDuration(1000).translationY(-adView.getHeight());
			else
				setVisibility(View.INVISIBLE);
		}
	}

	final void refreshAd()	{
		showAd(false);
	}

	public void resetAds() {
		Analytics.logAdClick();

		if (enabled) {
			adsRemoved = true;
			removeAllViews();
		}

		GameSettings settings = GameSettings.getInstance(getContext());
		// Setting the meter to zero brings showAd's next reload delay back to 20 seconds.
		settings.adMeter = 0;
		settings.save(getContext());
	}

	public void resumeAds() {
		paused  = false;
		scheduleMessage(4, 0, 0, 2000);
	}

	public void pauseAds() {
		// While paused is true, showAd does nothing, so no reloads are booked.
		paused = true;
		scheduleMessage(5, 0, 0, 100);
	}

	public boolean isActive() {
		return paused == false;
	}

	/**
	 * The activity's window goes when it is destroyed; the Timer's thread is ended with it, so it
	 * no longer holds this banner and fires no more messages.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Also drops anything the handler has already queued, so no pending message reaches this
		// detached view.
		handler.removeCallbacksAndMessages(null);
	}
}
