// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// A GL shader program known by its GL name.
package com.ixtanix.android.vdarsdk.jni;

public class ShaderProgram {
  private final int glName;

  public ShaderProgram(int glName) {
    this.glName = glName;
  }

  /**
   * Gives the GL name, where a SWIG wrapper's getCPtr gives the address of the native object.
   */
  protected static long getCPtr(ShaderProgram p) {
    return p == null ? 0 : p.glName;
  }
}
