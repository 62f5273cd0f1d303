/*
 * Java handle to a native image texture whose source is a file, the camera stream or a video
 * stream, as reported by getTextureType. The constructor hands the upcast pointer to VDARObject
 * and keeps its own pointer for the texture calls. delete frees the native texture when owned and
 * then lets VDARObject finish its own cleanup. bind attaches the texture to a ShaderProgram and
 * setTextureTransform applies a 3x3 matrix, both through VDARSDKEngineJNI.
 */
package com.ixtanix.android.vdarsdk.jni;

/** Texture containing an image. This image can be hard-coded, the texture of the model or related to a camera image (depending on the type). */
public class ImageTexture extends VDARObject {
  /**
   * Pointer as the texture type, separate from the upcast pointer held by VDARObject.
   */
  private long swigCPtr;
  protected ImageTexture(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.ImageTexture_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ImageTexture obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The inherited ownership flag is cleared before super.delete(), so it reads false there.
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ImageTexture(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  /**
   * Constants without explicit values are numbered from 0 by SwigNext, so INVALID_TEXTURE is 0 and
   * VIDEO_STREAMING_TEXTURE is 3.
   */
  public enum ImageTextureType {
    INVALID_TEXTURE,
    IMAGE_FILE_TEXTURE,
    CAMERA_STREAMING_TEXTURE,
    VIDEO_STREAMING_TEXTURE;

    public final int swigValue() {
      return swigValue;
    }

    public static ImageTextureType swigToEnum(int swigValue) {
      ImageTextureType[] swigValues = ImageTextureType.class.getEnumConstants();
      // Takes a fast path when the value equals the constant's position, so 2 gives
      // CAMERA_STREAMING_TEXTURE. Other values get a linear scan, and an unknown value such as 9
      // throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (ImageTextureType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + ImageTextureType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private ImageTextureType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private ImageTextureType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private ImageTextureType(ImageTextureType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter lives in a nested class because enum constructors may not read the enum's own
     * static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  public ImageTextureType getTextureType() {
    // Throws IllegalArgumentException if the native side reports a value outside this enum.
    return ImageTextureType.swigToEnum(VDARSDKEngineJNI.ImageTexture_getTextureType(swigCPtr, this));
  }

  public void setTextureTransform(VDARMatrix3x3 m) {
    VDARSDKEngineJNI.ImageTexture_setTextureTransform(swigCPtr, this, VDARMatrix3x3.getCPtr(m), m);
  }

  public boolean doesSupportSpecialBinding() {
    return VDARSDKEngineJNI.ImageTexture_doesSupportSpecialBinding(swigCPtr, this);
  }

  public void bind(ShaderProgram program) {
    VDARSDKEngineJNI.ImageTexture_bind(swigCPtr, this, ShaderProgram.getCPtr(program), program);
  }

}
