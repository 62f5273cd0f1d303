/*
 * Reports to the Capptain agent which related apps are installed, as boolean app-info flags under
 * short keys. One shared instance is built from the first context supplied. An app counts as
 * installed when the package manager returns a launch intent for it. The no-argument check uses a
 * built-in map of package names to keys and excludes the running app's own package. The other
 * overloads take a single key or a caller's map.
 */
package com.ldf.lamosel.crossapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evriza.capptain.android.sdk.CapptainAgent;

import java.util.HashMap;
import java.util.Map;

public class CrossAppManager {
	/**
	 * Unique instance of CrossAppManager object
	 */
	private static CrossAppManager instance = null;
	/**
	 * Context from the first getInstance call. It is held for as long as the static instance
	 * exists.
	 */
	private Context context;

	/**
	 * Maps package names to the flag keys sent in the bundle. For example, "com.ldf.elle.view" is
	 * reported as "elle".
	 */
	private static Map<String, String> packageMap = new HashMap<String, String>();
	static {
		packageMap.put("com.ldf.tele7.view", "tele7");
		packageMap.put("com.ldf.gulli.view", "gulli");
		packageMap.put("com.ldf.elle.view", "elle");
		packageMap.put("com.lagardere.apublic", "public");
		packageMap.put("com.ldf.grossesse.view", "grossesse");
		packageMap.put("com.ldf.europe1.view", "europe1");
		packageMap.put("com.ldf.parismatch.view", "parismatch");
		packageMap.put("com.newsweb.sports", "sports");
		packageMap.put("air.com.lagardere.tele7jeux", "tele7jeux");
		packageMap.put("com.ldf.ovulation.view", "ovulation");
		packageMap.put("com.ldf.be.view", "be");
		packageMap.put("com.ldf.premiere.view", "premiere");
		packageMap.put("com.virginradio.android", "virginradio");
		packageMap.put("com.boursier", "boursier");
		packageMap.put("com.ldf.clubdocti.view", "clubdocti");
		packageMap.put("com.rfm.android", "rfm");
		packageMap.put("com.ldf.pariscope", "pariscope");
		packageMap.put("com.lagardere.tele7plus", "tele7plus");
		packageMap.put("fr.newsweb", "newsweb");
		packageMap.put("com.logitech.harmonytele7", "harmony");
	}

	private CrossAppManager(Context c) {
		this.context = c;
	}

	public static CrossAppManager getInstance(Context context) {

		if (instance == null) {
			instance = new CrossAppManager(context);
		}
		return instance;
	}

	public void checkCrossApp(String key, String packageName) {

		Bundle bundle = new Bundle();
		// Sends one flag under the caller's key.
		bundle.putBoolean(key, isAppInstalled(packageName));
		CapptainAgent.getInstance(context).sendAppInfo(bundle);
	}
	
	public void checkCrossApps() {

		Bundle bundle = new Bundle();
		// This removes the own package from the shared static map, so it stays absent for all
		// later calls. A repeat removal does nothing.
		packageMap.remove(context.getPackageName());
		for (Map.Entry<String, String> entry : packageMap.entrySet()) {
			bundle.putBoolean(entry.getValue(), isAppInstalled(entry.getKey()));
		}
		CapptainAgent.getInstance(context).sendAppInfo(bundle);
	}

	/**
	 * Uses the caller's map as given; the own package is not excluded here.
	 */
	public void checkCrossApps(Map<String, String> packageMap) {

		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : packageMap.entrySet()) {
			bundle.putBoolean(entry.getValue(), isAppInstalled(entry.getKey()));
		}
		CapptainAgent.getInstance(context).sendAppInfo(bundle);
	}

	/**
	 * True only if the package has a launchable activity. An installed package without one is
	 * reported as false.
	 */
	private boolean isAppInstalled(String packageUri) {

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageUri);
		if (intent == null) {
			return false;
		}
		return true;
	}
}
