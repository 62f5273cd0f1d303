// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The native side of a speech recognition annotation: told when the recognizer is ready, what it heard, its sound level and when it stops.
package com.ixtanix.android.vdarsdk.jni;

public class VDARSpeechRecAnnotationInternal {
  private boolean prepared, playing;

  private String recognizedText = "";
  private float rms;

  public synchronized void recognizedText(String text) {
    recognizedText = text;
  }

  public synchronized void rmsChanged(float rmsdB) {
    rms = rmsdB;
  }

  public synchronized void prepared() {
    prepared = true;
  }

  public synchronized void stop() {
    playing = false;
  }
}
