/*
 * Native-mapped choice of what happens to playing content when its placeholder leaves the view.
 * Each constant carries the integer used by the native engine, assigned 0 to 3 in declaration
 * order by the SwigNext counter. swigToEnum maps an integer back to its constant.
 */
package com.ixtanix.android.vdarsdk.jni;

/** Controls can the content view be moved.  */
public enum PlayingMode {
/** the content plays frozen within the VideoPlayer is the computed pose of the content placeholder goes outside the view
   * frustum
   *
   */
  MODE_STOP_PLAYING,
/** the content play moving within the VideoPlayer is the computed pose of the content placeholder goes outside the view
   * frustum. The content placeholder moves at the very border of the view. Such as if the user could "move" the view.
   *
   */
  MODE_KEEP_PLAYING_MOTION,
/** stop the playback when the pose of the model goes outside of the field of view and resume playback when
   * the pose goes back inside the field of view.
   *
   */
  MODE_KEEP_PLAYING_POSE_ON_HIDE,
/** the playback is taking the full screen when the annotation goes out of the view.
   *
   */
  MODE_KEEP_PLAYING_FULL_SCREEN;

  public final int swigValue() {
    return swigValue;
  }

  public static PlayingMode swigToEnum(int swigValue) {
    PlayingMode[] swigValues = PlayingMode.class.getEnumConstants();
    // A value equal to the constant's position hits the array directly, so 2 gives
    // MODE_KEEP_PLAYING_POSE_ON_HIDE. Other values are searched, and a value matching nothing,
    // such as 4, throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PlayingMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PlayingMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PlayingMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PlayingMode(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value restarts the counter, so the constants after it continue from that value.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PlayingMode(PlayingMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Nested so that the enum constructors can update it, since they may not touch the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
