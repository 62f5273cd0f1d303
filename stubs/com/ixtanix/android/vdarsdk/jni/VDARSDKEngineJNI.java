// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The entry points that the SDK copy's wrappers (Event, ImageTexture, RenderingCallbackJava) call,
// over a handle table of Java records instead of native memory.
package com.ixtanix.android.vdarsdk.jni;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

public class VDARSDKEngineJNI {
  private static final Map<Long, Object> heap = new HashMap<>();
  private static long next = 1;

  static synchronized long register(Object o) {
    long h = next++;
    heap.put(h, o);
    return h;
  }

  static synchronized Object lookup(long h) {
    return heap.get(h);
  }

  static synchronized void release(long h) {
    heap.remove(h);
  }

  /** An event record: type, time stamp, touches and the colour under the first touch. */
  static final class EventData {
    int type;
    double timestamp = System.currentTimeMillis() / 1000.0;
    long direction;
    long touchedColor;
    long modelID;
    float[][] touches = new float[0][];
    float screenWidth, screenHeight;

    EventData(int type) {
      this.type = type;
    }
  }

  /** A texture record: its kind, GL name, transform and the program it was last bound to. */
  static final class TextureData {
    int type;
    int glName;
    float[] transform = new float[9];
    long boundProgram;
  }

  private static EventData event(long p) {
    return (EventData) lookup(p);
  }

  public static long new_Event__SWIG_0(int type, long modelPtr, VDARModelImpl model) {
    EventData e = new EventData(type);
    e.modelID = model == null ? 0 : model.getModelID();
    return register(e);
  }

  public static long new_Event__SWIG_1(int type) {
    return register(new EventData(type));
  }

  public static long new_Event__SWIG_2(int type, long direction) {
    EventData e = new EventData(type);
    e.direction = direction;
    return register(e);
  }

  public static long new_Event__SWIG_3(int type, float oglX, float oglY, float screenX, float screenY, float screenWidth, float screenHeight) {
    EventData e = new EventData(type);
    e.touches = new float[][] {{oglX, oglY, screenX, screenY}};
    e.screenWidth = screenWidth;
    e.screenHeight = screenHeight;
    return register(e);
  }

  public static void delete_Event(long p) {
    release(p);
  }

  public static void Event_type_set(long p, Event self, int v) {
    event(p).type = v;
  }

  public static int Event_type_get(long p, Event self) {
    return event(p).type;
  }

  public static void Event_timestamp_set(long p, Event self, double v) {
    event(p).timestamp = v;
  }

  public static double Event_timestamp_get(long p, Event self) {
    return event(p).timestamp;
  }

  public static void Event_setNumberTouches(long p, Event self, long nb) {
    EventData e = event(p);
    float[][] t = new float[(int) nb][];
    for (int i = 0; i < t.length; i++) t[i] = i < e.touches.length ? e.touches[i] : new float[4];
    e.touches = t;
  }

  public static long Event_getNumberTouches(long p, Event self) {
    return event(p).touches.length;
  }

  public static long Event_getTouchedColor(long p, Event self) {
    return event(p).touchedColor;
  }

  public static void Event_setTouchedColor(long p, Event self, long c) {
    event(p).touchedColor = c;
  }

  public static void Event_setTouchCoordinates(long p, Event self, long index, float oglX, float oglY, float screenX, float screenY) {
    EventData e = event(p);
    if (index >= e.touches.length) Event_setNumberTouches(p, self, index + 1);
    e.touches[(int) index] = new float[] {oglX, oglY, screenX, screenY};
  }

  public static long ImageTexture_SWIGUpcast(long p) {
    return p;
  }

  public static void delete_ImageTexture(long p) {
    TextureData t = (TextureData) lookup(p);
    if (t != null && t.glName != 0) GLES20.glDeleteTextures(1, new int[] {t.glName}, 0);
    release(p);
  }

  public static int ImageTexture_getTextureType(long p, ImageTexture self) {
    return ((TextureData) lookup(p)).type;
  }

  public static void ImageTexture_setTextureTransform(long p, ImageTexture self, long mPtr, VDARMatrix3x3 m) {
    ((TextureData) lookup(p)).transform = m.values.clone();
  }

  public static boolean ImageTexture_doesSupportSpecialBinding(long p, ImageTexture self) {
    return ((TextureData) lookup(p)).type == ImageTexture.ImageTextureType.CAMERA_STREAMING_TEXTURE.swigValue();
  }

  public static void ImageTexture_bind(long p, ImageTexture self, long programPtr, ShaderProgram program) {
    TextureData t = (TextureData) lookup(p);
    t.boundProgram = programPtr;
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.glName);
  }

  public static long RenderingCallbackJava_SWIGUpcast(long p) {
    return p;
  }

  public static long new_RenderingCallbackJava() {
    return register(new Object[1]);
  }

  public static void delete_RenderingCallbackJava(long p) {
    release(p);
  }

  /** Connects the handle to its Java object, which the rendering engine then calls back. */
  public static void RenderingCallbackJava_director_connect(RenderingCallbackJava self, long p, boolean own, boolean weak) {
    ((Object[]) lookup(p))[0] = self;
  }

  /**
   * Does nothing here, and the director_connect above likewise ignores its own and weak flags, so
   * the handle always keeps a strong reference to the Java callback; in SWIG's directors,
   * change_ownership swaps the native side's reference to the Java object between a weak and a
   * strong global one.
   */
  public static void RenderingCallbackJava_change_ownership(RenderingCallbackJava self, long p, boolean take) {
  }

  /** The base callback has nothing to do; subclasses override run. */
  public static void RenderingCallbackJava_run(long p, RenderingCallbackJava self, int state) {
  }

  public static void RenderingCallbackJava_runSwigExplicitRenderingCallbackJava(long p, RenderingCallbackJava self, int state) {
  }
}
