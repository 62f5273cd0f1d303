// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// The transparent GL view laid over the camera picture, on whose thread the SDK runs its rendering
// work; it registers itself with the model manager while attached.
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VDARAnnotationView extends GLSurfaceView {
	public VDARAnnotationView(Activity activity) {
		super(activity);
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				GLES20.glClearColor(0, 0, 0, 0);
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				GLES20.glViewport(0, 0, width, height);
			}

			public void onDrawFrame(GL10 gl) {
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (VDARModelManager.getInstance() != null) VDARModelManager.getInstance().registerAnnotationView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (VDARModelManager.getInstance() != null) VDARModelManager.getInstance().unregisterAnnotationView(this);
		super.onDetachedFromWindow();
	}

	/** Drops the GL data the engine cached, so that it loads its textures again. */
	public void forceTextureReload() {
		queueEvent(new Runnable() {
			public void run() {
				if (VDARModelManager.getInstance() != null) VDARModelManager.getInstance().unloadOpenGL();
			}
		});
	}
}
