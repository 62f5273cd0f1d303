// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Follows the device's location (network and GPS providers, when the app may use them), keeps the
// best estimate, and tells the current activity when it is a VDARLocalizationManagerEventReceiver.
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class VDARLocalizationManager implements LocationListener {
	private static final long TWO_MINUTES = 2 * 60 * 1000;
	private Location best;
	private boolean started;

	public synchronized void startLocalization() {
		Activity a = VDARModelManager.getAndroidActivity();
		if (started || a == null) return;
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			String perm = provider.equals(LocationManager.GPS_PROVIDER) ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION";
			if (lm == null || a.checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED || !lm.getAllProviders().contains(provider)) continue;
			try {
				consider(lm.getLastKnownLocation(provider));
				lm.requestLocationUpdates(provider, 30000, 50, this, Looper.getMainLooper());
				started = true;
			} catch (SecurityException e) {
				// permission withdrawn meanwhile: this provider is skipped
			}
		}
	}

	public synchronized void stopLocalization() {
		Activity a = VDARModelManager.getAndroidActivity();
		if (!started || a == null) return;
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) lm.removeUpdates(this);
		started = false;
	}

	/** The newest, else most accurate, location seen; null before any. */
	public synchronized Location getCurrentBestLocationEstimate() {
		return best;
	}

	/** Keeps l when it is much newer than the best estimate, or as new and more accurate. */
	private synchronized boolean consider(Location l) {
		if (l == null) return false;
		if (best != null) {
			long age = l.getTime() - best.getTime();
			boolean moreAccurate = !best.hasAccuracy() || l.hasAccuracy() && l.getAccuracy() <= best.getAccuracy();
			if (age < -TWO_MINUTES || (age <= TWO_MINUTES && !moreAccurate)) return false;
		}
		best = l;
		return true;
	}

	@Override
	public void onLocationChanged(Location l) {
		if (!consider(l)) return;
		Activity a = VDARModelManager.getAndroidActivity();
		if (a instanceof VDARLocalizationManagerEventReceiver)
			((VDARLocalizationManagerEventReceiver) a).onLocalizationUpdate((float) l.getLatitude(), (float) l.getLongitude(), l.hasAccuracy() ? l.getAccuracy() : 0);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
