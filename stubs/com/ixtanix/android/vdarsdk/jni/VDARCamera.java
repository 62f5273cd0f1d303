// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The engine's camera description: the frame size it expects.
package com.ixtanix.android.vdarsdk.jni;

public class VDARCamera {
  private static final VDARCamera instance = new VDARCamera();
  private long frameHeight, frameWidth;

  public static VDARCamera get() {
    return instance;
  }

  public synchronized void setCameraDeviceFrameSize(long height, long width) {
    frameHeight = height;
    frameWidth = width;
  }
}
