// Stand-in for the ad service's request and its builder: carries nothing, since no ad loads.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
