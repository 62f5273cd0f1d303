// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The engine's renderer: whether it renders, the events posted to it, and the rendering callbacks
// it tells when the shown annotations change.
package com.ixtanix.android.vdarsdk.jni;

import java.util.ArrayList;
import java.util.List;

public class VDARRenderingEngine {
  private final List<VDARObject> callbacks = new ArrayList<>();
  private final List<Event> events = new ArrayList<>();
  private boolean rendering, debug;
  private RenderingState state = RenderingState.RENDERING_EMPTY;

  public synchronized void addRenderingCallback(VDARObject cb) {
    callbacks.add(cb);
  }

  public synchronized void postEvent(Event e) {
    if (rendering) events.add(e);
  }

  public synchronized void setDisplayDebugMode(boolean on) {
    debug = on;
  }

  public synchronized void startRendering() {
    rendering = true;
  }

  public void stopRendering() {
    synchronized (this) {
      rendering = false;
      events.clear();
    }
    show(RenderingState.RENDERING_EMPTY);
  }

  public synchronized void unloadRenderingData() {
    events.clear();
  }

  /** Tells the callbacks when what is shown changes. */
  void show(RenderingState s) {
    List<VDARObject> cbs;
    synchronized (this) {
      if (s == state) return;
      state = s;
      cbs = new ArrayList<>(callbacks);
    }
    for (VDARObject cb : cbs) if (cb instanceof RenderingCallbackJava) ((RenderingCallbackJava) cb).run(s);
  }
}
