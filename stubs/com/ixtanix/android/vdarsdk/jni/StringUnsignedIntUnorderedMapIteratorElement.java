// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// One entry of the engine's remote id -> local id map.
package com.ixtanix.android.vdarsdk.jni;

public class StringUnsignedIntUnorderedMapIteratorElement {
  private final String key;
  private final long value;

  StringUnsignedIntUnorderedMapIteratorElement(String key, long value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public long getValue() {
    return value;
  }
}
