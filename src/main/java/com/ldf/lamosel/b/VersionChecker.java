/*
 * A singleton that forwards checkVersion to VersionApplication with the caller's activity as
 * context, the url and notify. The check itself runs on a background thread, so the call returns
 * at once.
 */
package com.ldf.lamosel.b;

import android.app.Activity;

import com.ldf.lamosel.version.VersionApplication;

/**
 * The version check the newer builds call: the same work as VersionApplication, with the service
 * address given by the caller.
 */
public class VersionChecker {
	private static final VersionChecker instance = new VersionChecker();

	public static VersionChecker getInstance() {
		return instance;
	}

	public void checkVersion(Activity activity, Activity listener, String url, boolean notify) {
		VersionApplication.getInstance().checkVersion(activity, url, notify);
	}
}
