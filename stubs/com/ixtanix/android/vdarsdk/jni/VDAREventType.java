// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Kinds of events posted to the rendering engine.
package com.ixtanix.android.vdarsdk.jni;

public enum VDAREventType {
  VDAR_EVENT_GENERIC,VDAR_EVENT_TOUCH,VDAR_EVENT_MODEL;

  public final int swigValue() {
    return ordinal();
  }

  public static VDAREventType swigToEnum(int v) {
    for (VDAREventType e : values()) if (e.swigValue() == v) return e;
    throw new IllegalArgumentException("No enum " + VDAREventType.class + " with value " + v);
  }
}
