// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Outcome of one processed frame.
package com.ixtanix.android.vdarsdk.jni;

public enum RecognitionState {
  STATE_NO_MODEL,STATE_MODEL_DETECTED,STATE_MODEL_TRACKING,STATE_MODEL_LOST;

  public final int swigValue() {
    return ordinal();
  }

  public static RecognitionState swigToEnum(int v) {
    for (RecognitionState e : values()) if (e.swigValue() == v) return e;
    throw new IllegalArgumentException("No enum " + RecognitionState.class + " with value " + v);
  }
}
