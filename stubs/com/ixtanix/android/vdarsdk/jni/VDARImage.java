// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// An image in memory: one grey channel, or four (RGBA) when made in colour, with the pixel
// operations the model manager uses (rotate, resize, fill, paste, split into Y and interleaved UV).
package com.ixtanix.android.vdarsdk.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class VDARImage {
  private final int w, h, channels;
  private byte[] data;
  private final ReentrantLock lock = new ReentrantLock();

  public VDARImage(long width, long height, boolean color) {
    w = (int) width;
    h = (int) height;
    channels = color ? 4 : 1;
    data = new byte[w * h * channels];
  }

  public VDARImage(long width, long height) {
    this(width, height, false);
  }

  /** Loads an image file; a file that does not decode gives an empty (0x0) image. */
  public VDARImage(String path, boolean color) {
    Bitmap b = BitmapFactory.decodeFile(path);
    channels = color ? 4 : 1;
    w = b == null ? 0 : b.getWidth();
    h = b == null ? 0 : b.getHeight();
    data = new byte[w * h * channels];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int p = b.getPixel(x, y), i = (y * w + x) * channels;
        int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, bl = p & 0xff;
        if (channels == 1) {
          data[i] = (byte) ((r * 299 + g * 587 + bl * 114) / 1000);
        } else {
          data[i] = (byte) r;
          data[i + 1] = (byte) g;
          data[i + 2] = (byte) bl;
          data[i + 3] = (byte) (p >>> 24);
        }
      }
    }
    if (b != null) b.recycle();
  }

  public long width() {
    return w;
  }

  public long height() {
    return h;
  }

  /**
   * Only swaps in an empty pixel array, where a SWIG wrapper's delete frees the native image; w
   * and h keep their values, so width() and height() still report the old size.
   */
  public void delete() {
    data = new byte[0];
  }

  public boolean tryLock() {
    return lock.tryLock();
  }

  public void unlock() {
    if (lock.isHeldByCurrentThread()) lock.unlock();
  }

  /** Copies a camera frame (as many bytes as both hold). */
  public void setData(ByteBuffer buffer) {
    ByteBuffer b = buffer.duplicate();
    b.rewind();
    b.get(data, 0, Math.min(data.length, b.remaining()));
  }

  public void setDataNormalArray(byte[] frame) {
    System.arraycopy(frame, 0, data, 0, Math.min(data.length, frame.length));
  }

  public void fillImageWithValue(int v) {
    java.util.Arrays.fill(data, (byte) v);
  }

  /** Rotates clockwise by a multiple of 90 degrees into dst (whose size must fit the result). */
  public void rotate(VDARImage dst, int degrees) {
    int turns = ((degrees / 90) % 4 + 4) % 4;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int dx = x, dy = y;
        if (turns == 1) { dx = h - 1 - y; dy = x; }
        else if (turns == 2) { dx = w - 1 - x; dy = h - 1 - y; }
        else if (turns == 3) { dx = y; dy = w - 1 - x; }
        if (dx < dst.w && dy < dst.h) copyPixel(y * w + x, dst, dy * dst.w + dx);
      }
    }
  }

  /** Scales into dst's size (nearest pixel). */
  public void resize(VDARImage dst) {
    if (w == 0 || h == 0) return;
    for (int y = 0; y < dst.h; y++)
      for (int x = 0; x < dst.w; x++)
        copyPixel((int) ((long) y * h / dst.h) * w + (int) ((long) x * w / dst.w), dst, y * dst.w + x);
  }

  /** Pastes src with its top left corner at (x, y), clipped to this image. */
  public void copy_at_position(VDARImage src, int x, int y) {
    for (int sy = 0; sy < src.h; sy++)
      for (int sx = 0; sx < src.w; sx++)
        if (x + sx >= 0 && y + sy >= 0 && x + sx < w && y + sy < h) src.copyPixel(sy * src.w + sx, this, (y + sy) * w + x + sx);
  }

  /** Splits this image into a luma plane (y, w x h) and an interleaved V/U plane (uv, w x h/2), BT.601. */
  public void convertToYUV2(VDARImage y, VDARImage uv) {
    for (int j = 0; j < h; j++) {
      for (int i = 0; i < w; i++) {
        int[] c = rgb(j * w + i);
        y.data[j * w + i] = (byte) Math.max(0, Math.min(255, (66 * c[0] + 129 * c[1] + 25 * c[2] + 128 >> 8) + 16));
        if (j % 2 == 0 && i % 2 == 0 && (j / 2) * w + i + 1 < uv.data.length) {
          int v = (112 * c[0] - 94 * c[1] - 18 * c[2] + 128 >> 8) + 128, u = (-38 * c[0] - 74 * c[1] + 112 * c[2] + 128 >> 8) + 128;
          uv.data[(j / 2) * w + i] = (byte) Math.max(0, Math.min(255, v));
          uv.data[(j / 2) * w + i + 1] = (byte) Math.max(0, Math.min(255, u));
        }
      }
    }
  }

  private int[] rgb(int pixel) {
    int i = pixel * channels;
    if (channels == 1) return new int[] {data[i] & 0xff, data[i] & 0xff, data[i] & 0xff};
    return new int[] {data[i] & 0xff, data[i + 1] & 0xff, data[i + 2] & 0xff};
  }

  private void copyPixel(int from, VDARImage dst, int to) {
    if (dst.channels == channels) {
      System.arraycopy(data, from * channels, dst.data, to * channels, channels);
    } else {
      int[] c = rgb(from);
      if (dst.channels == 1) dst.data[to] = (byte) ((c[0] * 299 + c[1] * 587 + c[2] * 114) / 1000);
      else { dst.data[to * 4] = (byte) c[0]; dst.data[to * 4 + 1] = (byte) c[1]; dst.data[to * 4 + 2] = (byte) c[2]; dst.data[to * 4 + 3] = (byte) 255; }
    }
  }
}
