/*
 * Declares a package-private callback that receives a processed captured frame, as two images or
 * one frame object, plus a 3x3 rotation matrix.
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARImage;
import com.ixtanix.android.vdarsdk.jni.VDARMatrix3x3;

interface VDAROpenGLFrameRenderer {
	public void didCaptureAndProcessedFrame(VDARImage frameImg, VDARImage yuvImage, VDARMatrix3x3 rotationProvider);
	public void didCaptureAndProcessedFrame(VDARFrame fr, VDARMatrix3x3 rotation);
}
