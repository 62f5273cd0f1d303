// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Base of the engine's wrapped objects: a handle and whether this wrapper owns it.
package com.ixtanix.android.vdarsdk.jni;

public class VDARObject {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VDARObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) VDARSDKEngineJNI.release(swigCPtr);
    swigCMemOwn = false;
    swigCPtr = 0;
  }
}
