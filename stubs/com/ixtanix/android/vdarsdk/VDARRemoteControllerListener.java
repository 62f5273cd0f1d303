// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Told of the progress of a model synchronisation (0-100).
package com.ixtanix.android.vdarsdk;

public interface VDARRemoteControllerListener {
	void onSyncProgress(VDARRemoteController controller, float progress, boolean localRecognitionEnabled, String currentFolder);
}
