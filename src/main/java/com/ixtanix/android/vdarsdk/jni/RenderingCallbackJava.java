/*
 * Java base class for code the engine runs on its rendering thread. The public constructor creates
 * the native callback and connects it as a director, so subclasses override run and the engine
 * calls into them with the current RenderingState. Ownership can move between the Java and native
 * sides, and delete frees the native object only while Java owns it.
 */
package com.ixtanix.android.vdarsdk.jni;

/** Rendering Callback to be able to execute native code in the rendering thread  */
public class RenderingCallbackJava extends VDARObject {
  private long swigCPtr;
  protected RenderingCallbackJava(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.RenderingCallbackJava_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(RenderingCallbackJava obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_RenderingCallbackJava(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  protected void swigDirectorDisconnect() {
    // Clears ownership first, so delete only zeroes the handle and leaves the native object alone.
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The native side is told of each ownership change along with the flag.
    VDARSDKEngineJNI.RenderingCallbackJava_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VDARSDKEngineJNI.RenderingCallbackJava_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * This method is called from within the engine rendering thread
   * 
   **/
  public void run(RenderingState state) {
    // A subclass that reaches this method through super.run goes to the explicit entry point
    // instead of the virtual one.
    if (getClass() == RenderingCallbackJava.class) VDARSDKEngineJNI.RenderingCallbackJava_run(swigCPtr, this, state.swigValue()); else VDARSDKEngineJNI.RenderingCallbackJava_runSwigExplicitRenderingCallbackJava(swigCPtr, this, state.swigValue());
  }
  
  public RenderingCallbackJava() {
    this(VDARSDKEngineJNI.new_RenderingCallbackJava(), true);
    // Connects after construction so that native calls to run are routed to this Java object.
    VDARSDKEngineJNI.RenderingCallbackJava_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
