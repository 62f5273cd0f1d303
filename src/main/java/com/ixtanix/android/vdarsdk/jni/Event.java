/*
 * Java handle to a native event. The public constructors create a native event of a given type and
 * own it: generic, directional, for a model, or a touch with coordinates. Every accessor forwards
 * the stored pointer and this object to a VDARSDKEngineJNI function. delete frees the native event
 * once, when owned, and zeroes the pointer, and finalize calls it so that collected handles
 * release their memory. After delete, accessors pass a zero pointer.
 */
package com.ixtanix.android.vdarsdk.jni;

/** Object describing an event. */
public class Event {
  /**
   * Address of the native event; it is 0 once deleted.
   */
  private long swigCPtr;
  /**
   * True when this handle must free the native event. The public constructors set it, and the
   * protected constructor lets a caller wrap an event it does not own.
   */
  protected boolean swigCMemOwn;
  
  protected Event(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Event obj) {
    // A null event maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized and idempotent: clearing the flag and zeroing the pointer stop a second call,
   * whether from code or from finalize, from freeing the event twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Event(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setType(VDAREventType value) {
    // The enum crosses as its integer value; getType maps it back and throws
    // IllegalArgumentException for an unknown value.
    VDARSDKEngineJNI.Event_type_set(this.swigCPtr, this, value.swigValue());
  }
  
  public VDAREventType getType() {
    return VDAREventType.swigToEnum(VDARSDKEngineJNI.Event_type_get(this.swigCPtr, this));
  }
  
  public void setTimestamp(double value) {
    VDARSDKEngineJNI.Event_timestamp_set(this.swigCPtr, this, value);
  }
  
  public double getTimestamp() {
    return VDARSDKEngineJNI.Event_timestamp_get(this.swigCPtr, this);
  }
  
  /**
   * For touch events, number of touches. 0 for other events. 
   * 
   **/
  public void setNumberTouches(long nb) {
    VDARSDKEngineJNI.Event_setNumberTouches(this.swigCPtr, this, nb);
  }
  
  /**
   * For touch events, number of touches. 0 for other events. 
   * 
   * @return
   **/
  public long getNumberTouches() {
    return VDARSDKEngineJNI.Event_getNumberTouches(this.swigCPtr, this);
  }
  
  /**
   * For touch events, the RGB color of the pixel at (x,y). Green is in bits 8-15, 
   * 	blue in bits 16-23 and red in bits 24-31. 
   * 
   * @return
   **/
  public long getTouchedColor() {
    // By the bit layout above, red 0x12, green 0x34 and blue 0x56 read as 0x125634 in the upper
    // three bytes.
    return VDARSDKEngineJNI.Event_getTouchedColor(this.swigCPtr, this);
  }
  
  /**
   * For touch events, the RGB color of the pixel at (x,y). Green is in bits 8-15, 
   * 	blue in bits 16-23 and red in bits 24-31.
   * 
   **/
  public void setTouchedColor(long c) {
    VDARSDKEngineJNI.Event_setTouchedColor(this.swigCPtr, this, c);
  }
  
  /**
   * Sets the screen coordinates of a touch at a given index.
   * 
   * @param touchIndex - Index of the touch (0 for the first touch)
   * @param ogl_x - Position X of the touch in OpenGL coordinates
   * @param ogl_y - Position Y of the touch in OpenGL coordinates
   * @param screen_x - Position X of the touch in screen coordinates 
   * @param screen_y - Position Y of the touch in screen coordinates
   **/
  public void setTouchCoordinates(long touchIndex, float ogl_x, float ogl_y, float screen_x, float screen_y) {
    VDARSDKEngineJNI.Event_setTouchCoordinates(this.swigCPtr, this, touchIndex, ogl_x, ogl_y, screen_x, screen_y);
  }
  
  /**
   * Creates a movement event
   * 
   * @param type - Event type
   * @param model - Model
   **/
  public Event(VDAREventType type, VDARModelImpl model) {
    // The model's native pointer is passed along with the model itself; a null model gives pointer
    // 0.
    this(VDARSDKEngineJNI.new_Event__SWIG_0(type.swigValue(), VDARModelImpl.getCPtr(model), model), true);
  }
  
  /**
   * Creates a generic event
   * 
   * @param type - Event type
   **/
  public Event(VDAREventType type) {
    this(VDARSDKEngineJNI.new_Event__SWIG_1(type.swigValue()), true);
  }
  
  /**
   * Creates a generic event with a specific direction
   * 
   * @param type - Event type
   * @param direction
   **/
  public Event(VDAREventType type, long direction) {
    this(VDARSDKEngineJNI.new_Event__SWIG_2(type.swigValue(), direction), true);
  }
  
  /**
   * Creates an event with a touch
   * 
   * @param type - Event type
   * @param ogl_x - Position X of the touch in OpenGL coordinates
   * @param ogl_y - Position Y of the touch in OpenGL coordinates
   * @param screen_x - Position X of the touch in screen coordinates 
   * @param screen_y - Position Y of the touch in screen coordinates
   * @param screen_width - Width of the screen
   * @param screen_height - Height of the screen
   **/
  public Event(VDAREventType type, float ogl_x, float ogl_y, float screen_x, float screen_y, float screen_width, float screen_height) {
    this(VDARSDKEngineJNI.new_Event__SWIG_3(type.swigValue(), ogl_x, ogl_y, screen_x, screen_y, screen_width, screen_height), true);
  }
  
}
