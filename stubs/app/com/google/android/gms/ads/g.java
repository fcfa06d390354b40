// Stand-in for the ad service's interstitial: no ad ever loads, so a() answers false.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
	public g(Context context) {
	}

	public void a(String adUnitId) {
	}

	public void a(b_2 request) {
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}
