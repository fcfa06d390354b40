package com.sytevan.gr8puzzle008;

import com.google.android.gms.ads.a_2;

class ViewAdListener extends a_2 {
	final AdBannerLayout view;

	ViewAdListener(AdBannerLayout view) {
		super();
		this.view = view;
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void a(int errorCode) {
		super.a(errorCode);
		view.scheduleMessage(2, 0, 0, 30000);
	}

	@Override
	public void b() {
		super.b();
	}

	@Override
	public void c() {
		view.shown = true;
		view.refreshAd();
		super.c();
	}

	@Override
	public void d() {
		view.resetAds();
		view.scheduleMessage(5, 0, 0, 1000);
		super.d();
	}
}
