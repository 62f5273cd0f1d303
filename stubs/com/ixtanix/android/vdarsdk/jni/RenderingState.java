// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// What the rendering engine shows: no annotation, or annotations.
package com.ixtanix.android.vdarsdk.jni;

public enum RenderingState {
  RENDERING_EMPTY,RENDERING_FULL;

  public final int swigValue() {
    return ordinal();
  }

  public static RenderingState swigToEnum(int v) {
    for (RenderingState e : values()) if (e.swigValue() == v) return e;
    throw new IllegalArgumentException("No enum " + RenderingState.class + " with value " + v);
  }
}
