// Stand-in for the analytics tracker: keeps the screen name and writes each hit to the log.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public class h {
	final String trackingId;
	String screen;

	h(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String screenName) {
		screen = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.i("Analytics", trackingId + " " + screen + " " + hit);
	}
}
