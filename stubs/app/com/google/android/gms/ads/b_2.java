// Stand-in for the ad service's built request (used by the interstitial and banner reloads).
package com.google.android.gms.ads;

public class b_2 {
}
