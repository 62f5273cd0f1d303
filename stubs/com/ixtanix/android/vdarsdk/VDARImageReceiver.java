// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Receives the camera frames an image sender captures.
package com.ixtanix.android.vdarsdk;

public interface VDARImageReceiver {
	void processNewImageFrame(VDARFrame frame, double currentTime);
}
