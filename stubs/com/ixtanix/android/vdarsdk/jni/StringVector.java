// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// A list of strings handed out by the engine; delete() frees it.
package com.ixtanix.android.vdarsdk.jni;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
  /**
   * A SWIG vector's delete frees the native vector, but this one only empties the list.
   */
  public void delete() {
    clear();
  }
}
