/*
 * checkVersion starts a named thread that fetches the service's version code, compares it with the
 * installed versionCode and stores the result in updateAvailable; with notify set it also
 * broadcasts. fetchVersionCode turns every failure into -1, which is not greater than the
 * installed code, so a failed fetch reports no update.
 */
package com.ldf.lamosel.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ldf.lamosel.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the publisher's version service which version of the app is current, and broadcasts
 * "<package>version_update_available" (which the app's main screen answers with its update
 * dialog) when it is newer than the installed one. The service answers JSON with a
 * "versionCode" number; its address comes from the caller or from lamosel_version_url.
 */
public class VersionApplication {
	private static final VersionApplication instance = new VersionApplication();

	public static VersionApplication getInstance() {
		return instance;
	}

	public void checkVersion(Activity activity, Context context) {
		checkVersion(context, context.getString(R.string.lamosel_version_url), true);
	}

	/** notify false only records the service's answer (see isUpdateAvailable). */
	public void checkVersion(final Context context, final String url, final boolean notify) {
		// Only the application context is kept, so the thread holds no reference to the caller's
		// activity.
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				long latest = fetchVersionCode(url);
				long installed;
				try {
					installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					// If the installed version cannot be read, the check ends without touching
					// updateAvailable, which keeps its last value.
					return;
				}
				updateAvailable = latest > installed;
				// The action is the package name with the suffix appended directly, e.g. package
				// "a.b" gives "a.bversion_update_available".
				if (updateAvailable && notify) app.sendBroadcast(new Intent(app.getPackageName() + "version_update_available"));
			}
		}, "VersionApplication").start();
	}

	/**
	 * volatile because the worker thread writes it and other threads read it through
	 * isUpdateAvailable.
	 */
	private volatile boolean updateAvailable;

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	/** The service's "versionCode"; -1 when it cannot be read. */
	static long fetchVersionCode(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading may each wait up to 10 seconds; any status other than 200
			// gives -1.
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (c.getResponseCode() != 200) return -1;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			}
			// A missing or non-numeric "versionCode" throws, and the catch turns that into -1.
			return new org.json.JSONObject(out.toString("UTF-8")).getLong("versionCode");
		} catch (Exception e) {
			return -1;
		}
	}
}
