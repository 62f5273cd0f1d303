// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The native side of a speech synthesis annotation: told when the voice is ready and when it has finished speaking.
package com.ixtanix.android.vdarsdk.jni;

public class VDARSpeechSynthAnnotationInternal {
  private boolean prepared, playing;

  public synchronized void prepared() {
    prepared = true;
  }

  public synchronized void stop() {
    playing = false;
  }
}
