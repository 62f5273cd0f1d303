// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Told of each new location estimate.
package com.ixtanix.android.vdarsdk;

public interface VDARLocalizationManagerEventReceiver {
	void onLocalizationUpdate(float latitude, float longitude, float maxDistance);
}
