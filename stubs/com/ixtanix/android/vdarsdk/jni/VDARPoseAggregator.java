// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Holds the current pose of the tracked model, through the pose filter.
package com.ixtanix.android.vdarsdk.jni;

public class VDARPoseAggregator {
  private VDARPoseFilter filter = new VDARPoseFilter();
  private VDARMatrix3x3 pose = new VDARMatrix3x3();

  public synchronized void setPoseFilter(VDARPoseFilter f) {
    filter = f == null ? new VDARPoseFilter() : f;
  }

  synchronized void reset() {
    pose = new VDARMatrix3x3();
  }

  public synchronized VDARMatrix3x3 getCurrentHomography() {
    return filter.filter(pose);
  }
}
