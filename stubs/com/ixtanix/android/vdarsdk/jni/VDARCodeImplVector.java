// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The codes read in one frame; delete() frees the list.
package com.ixtanix.android.vdarsdk.jni;

import java.util.ArrayList;

public class VDARCodeImplVector extends ArrayList<VDARCodeImpl> {
  /**
   * A SWIG vector's delete frees the native vector, but this one only empties the list.
   */
  public void delete() {
    clear();
  }
}
