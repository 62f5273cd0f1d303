// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// A 3x3 matrix, row-major, identity when created.
package com.ixtanix.android.vdarsdk.jni;

public class VDARMatrix3x3 {
  final float[] values = {1, 0, 0, 0, 1, 0, 0, 0, 1};

  /**
   * Gives the identity hash, where SWIG's getCPtr gives the address of the native matrix.
   */
  protected static long getCPtr(VDARMatrix3x3 m) {
    return m == null ? 0 : System.identityHashCode(m);
  }
}
