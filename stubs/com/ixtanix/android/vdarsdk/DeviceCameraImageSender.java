// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Sends the device camera's preview frames to the model manager. With direct rendering (SurfaceTexture,
// API 11+) the preview needs no visible surface; otherwise it is shown on the given SurfaceView.
package com.ixtanix.android.vdarsdk;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class DeviceCameraImageSender implements VDARImageSender {
	private final SurfaceView preview;
	private VDARModelManager manager;
	private Camera camera;
	private SurfaceTexture texture;

	public DeviceCameraImageSender(SurfaceView preview) {
		this.preview = preview;
	}

	public static boolean doesSupportDirectRendering() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@Override
	public void setModelManager(VDARModelManager manager) {
		this.manager = manager;
	}

	@Override
	public synchronized void startImageStream() {
		if (camera != null) return;
		camera = Camera.open();
		if (camera == null) throw new IllegalStateException("No camera on this device.");
		try {
			if (preview != null) {
				camera.setPreviewDisplay(preview.getHolder());
			} else {
				texture = new SurfaceTexture(10);
				camera.setPreviewTexture(texture);
			}
		} catch (IOException e) {
			stopImageStream();
			throw new IllegalStateException("Unable to show the camera preview: " + e);
		}
		final Camera.Size size = camera.getParameters().getPreviewSize();
		camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
		camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
			public void onPreviewFrame(byte[] data, Camera c) {
				if (manager != null) manager.processNewImageFrame(new VDARFrame(size.width, size.height, null, data), System.currentTimeMillis() / 1000.0);
				c.addCallbackBuffer(data);
			}
		});
		camera.startPreview();
	}

	@Override
	public synchronized void stopImageStream() {
		if (camera == null) return;
		camera.setPreviewCallbackWithBuffer(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		if (texture != null) texture.release();
		texture = null;
	}

	public void destroyDeviceCamera() {
		stopImageStream();
		manager = null;
	}

	@Override
	public synchronized void autofocus() {
		if (camera != null) camera.autoFocus(null);
	}

	@Override
	public synchronized String generateCameraReport() {
		if (camera == null) return null;
		Camera.Parameters p = camera.getParameters();
		return "Camera preview size: " + p.getPreviewSize().width + "x" + p.getPreviewSize().height + "\nPreview format: " + p.getPreviewFormat() + "\nFocus mode: " + p.getFocusMode();
	}
}
