// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Device and application facts, files, alerts, vibration and opening URLs, for the SDK.
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class PlatformHelper {
	private static Activity activity() {
		return VDARModelManager.getAndroidActivity();
	}

	public static String getAppID() {
		return activity() == null ? "" : activity().getPackageName();
	}

	public static String getAppVersion() {
		try {
			return activity().getPackageManager().getPackageInfo(getAppID(), 0).versionName;
		} catch (Exception e) {
			return "Unknown";
		}
	}

	/** A random id made once per installation and kept in the SDK's preferences. */
	public static synchronized String getDeviceUUID() {
		SharedPreferences p = activity().getSharedPreferences("vdarsdk", Context.MODE_PRIVATE);
		String id = p.getString("deviceUUID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			p.edit().putString("deviceUUID", id).apply();
		}
		return id;
	}

	public static String getDeviceModel() {
		return Build.MANUFACTURER + "/" + Build.MODEL;
	}

	public static String getPhoneLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** A cache folder per model (0 for the shared one), made if missing. */
	public static String getCachePathForModel(int modelID) {
		File f = new File(activity().getCacheDir(), "vdarsdk/" + modelID);
		f.mkdirs();
		return f.getAbsolutePath();
	}

	public static void removeEntireDirectory(String path) {
		File f = new File(path);
		File[] children = f.listFiles();
		if (children != null) for (File c : children) removeEntireDirectory(c.getAbsolutePath());
		f.delete();
	}

	/**
	 * Opens url: in the SDK's web view screen (the manager's web view activity class) when
	 * internal, else in the device's browser. newTask starts it in a new task.
	 */
	public static void openURL(String url, boolean internal, boolean newTask, boolean animated, Object caller) {
		Activity a = activity();
		Intent i = internal ? new Intent(a, VDARModelManager.getInstance().getCustomWebviewActivityClass()).setData(Uri.parse(url)).putExtra("internalBrowserPath", PlatformHelper.getCachePathForModel(0))
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (newTask) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		a.startActivity(i);
		if (!animated) a.overridePendingTransition(0, 0);
	}

	public static void showAlert(final String message, final String title) {
		final Activity a = activity();
		a.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(a).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
			}
		});
	}

	public static void vibrate() {
		Vibrator v = (Vibrator) activity().getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) v.vibrate(100);
	}
}
