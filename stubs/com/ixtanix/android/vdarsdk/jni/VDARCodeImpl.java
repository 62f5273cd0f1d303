// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// A code (QR code) read in a frame: its type bit, its text, and whether it is one of the SDK's own
// control codes (text starting with the 10-character "vdarsdk://" scheme that the model manager
// strips before reading the action).
package com.ixtanix.android.vdarsdk.jni;

public class VDARCodeImpl {
  static final String SPECIAL_PREFIX = "vdarsdk://";
  private final int type;
  private final String data;

  public VDARCodeImpl(int type, String data) {
    this.type = type;
    this.data = data;
  }

  public int getCodeType() {
    return type;
  }

  public String getCodeData() {
    return data;
  }

  public boolean isSpecialCode() {
    return data != null && data.startsWith(SPECIAL_PREFIX);
  }

  /**
   * Does nothing, where a SWIG wrapper's delete frees the native object.
   */
  public void delete() {
  }
}
