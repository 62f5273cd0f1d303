package com.ldf.lamosel.b;

import android.app.Activity;

import com.ldf.lamosel.version.VersionApplication;

/**
 * The version check under the name the newer builds call it by (an obfuscated name): the same
 * work as VersionApplication, with the service address given by the caller.
 */
public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 b() {
		return instance;
	}

	public void a(Activity activity, Activity listener, String url, boolean notify) {
		VersionApplication.getInstance().checkVersion(activity, url, notify);
	}
}
