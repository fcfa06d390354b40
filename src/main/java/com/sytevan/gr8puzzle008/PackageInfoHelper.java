/*
 * Reads this app's own package info through the package manager, taking the package name from
 * GameActivity's component. Each lookup has a fallback for when the package is not found: null for
 * the version name, 0 for the version code and an empty string for the package name.
 */
package com.sytevan.gr8puzzle008;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoHelper {
	/**
	 * Each call looks the package up afresh; nothing is cached between calls.
	 */
	public static String getVersionName(Context context) {
		try {
			ComponentName comp = new ComponentName(context, GameActivity.class);
			PackageInfo pinfo = 
					context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			return pinfo.versionName;
		} catch(PackageManager.NameNotFoundException e) {
			// ignore this error
		}
		return null;
	}
	public static int getVersionCode(Context context) {
		try {
			ComponentName comp = new ComponentName(context, GameActivity.class);
			PackageInfo pinfo = 
					context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			return pinfo.versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			// ignore this error
		}
		return 0;
	}
	public static String getPackageName(Context context) {
		try {
			ComponentName comp = new ComponentName(context, GameActivity.class);
			PackageInfo pinfo = 
					context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			return pinfo.packageName;
		} catch(PackageManager.NameNotFoundException e) {
			// ignore this error
		}
		return "";
	}
}
