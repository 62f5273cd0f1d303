// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Filters the homography of the tracked model; this base filter passes it through unchanged.
package com.ixtanix.android.vdarsdk.jni;

public class VDARPoseFilter {
  protected VDARMatrix3x3 filter(VDARMatrix3x3 pose) {
    return pose;
  }
}
