// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Orientation the engine assumes for camera frames.
package com.ixtanix.android.vdarsdk.jni;

public enum VDARDeviceOrientation {
  VDAR_DEVICE_ORIENTATION_PORTRAIT;

  public final int swigValue() {
    return ordinal();
  }

  public static VDARDeviceOrientation swigToEnum(int v) {
    for (VDARDeviceOrientation e : values()) if (e.swigValue() == v) return e;
    throw new IllegalArgumentException("No enum " + VDARDeviceOrientation.class + " with value " + v);
  }
}
