// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Feeds camera frames to the model manager.
package com.ixtanix.android.vdarsdk;

public interface VDARImageSender {
	void setModelManager(VDARModelManager manager);

	void startImageStream();

	void stopImageStream();

	void autofocus();

	/** Text describing the camera, for device reports; null when unknown. */
	String generateCameraReport();
}
