// Stand-in for the analytics service: hands out trackers that write their hits to the log.
package com.google.android.gms.a;

import android.content.Context;

public class a {
	public static a a(Context context) {
		return new a();
	}

	public h a(String trackingId) {
		return new h(trackingId);
	}
}
