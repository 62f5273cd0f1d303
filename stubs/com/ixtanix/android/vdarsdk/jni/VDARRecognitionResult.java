// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// What processing one frame found: a state and, when a model is seen, that model.
package com.ixtanix.android.vdarsdk.jni;

public class VDARRecognitionResult {
  private RecognitionState state = RecognitionState.STATE_NO_MODEL;
  private VDARModelImpl model;

  synchronized void set(RecognitionState s, VDARModelImpl m) {
    state = s;
    model = m;
  }

  public synchronized RecognitionState getState() {
    return state;
  }

  public synchronized VDARModelImpl getModel() {
    return model;
  }

  public synchronized void releaseModel() {
    model = null;
  }
}
