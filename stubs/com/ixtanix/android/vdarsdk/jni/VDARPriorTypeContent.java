// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The key/value data of a model's prior (e.g. "tag", or "latitude"/"longitude"/"maxDistance").
package com.ixtanix.android.vdarsdk.jni;

import java.util.HashMap;
import java.util.Map;

public class VDARPriorTypeContent {
  private final Map<String, String> data = new HashMap<>();

  public VDARPriorTypeContent(Map<String, String> data) {
    if (data != null) this.data.putAll(data);
  }

  public String get(String key) {
    return data.get(key);
  }

  public void delete() {
    data.clear();
  }
}
