/*
 * Chooses and loads the native engine library for the device CPU, then keeps one process-wide
 * manager that owns the native vision engine, which is built on a background thread and publishes
 * queued tasks once ready. Camera frames enter through processNewImageFrame, are copied into one
 * reusable image and passed to treatFrame, which runs recognition and turns the engine's state
 * into model recognized, lost and code events for registered receivers. A preview mode replaces
 * the camera with a model's still image, rotated, letterboxed and split into Y and UV planes, and
 * fed by a timer. Other methods handle push-notification registration through reflection, model
 * database queries and deletion, and startup scripts fetched at most every 15 minutes. Most engine
 * calls do nothing or return a sentinel until isLoaded() is true; shared state is guarded by the
 * instance monitor, previewImageLock or frameReceiverLock.
 */
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.ixtanix.android.vdarsdk.jni.AndroidCpuFamily;
import com.ixtanix.android.vdarsdk.jni.CPUFeatures;
import com.ixtanix.android.vdarsdk.jni.Event;
import com.ixtanix.android.vdarsdk.jni.RecognitionState;
import com.ixtanix.android.vdarsdk.jni.RenderingCallbackJava;
import com.ixtanix.android.vdarsdk.jni.RenderingState;
import com.ixtanix.android.vdarsdk.jni.StringUnsignedIntUnorderedMapIteratorElement;
import com.ixtanix.android.vdarsdk.jni.VDARCamera;
import com.ixtanix.android.vdarsdk.jni.VDARCertificateRights;
import com.ixtanix.android.vdarsdk.jni.VDARCodeImpl;
import com.ixtanix.android.vdarsdk.jni.VDARCodeImplVector;
import com.ixtanix.android.vdarsdk.jni.VDARDeviceOrientation;
import com.ixtanix.android.vdarsdk.jni.VDAREngine;
import com.ixtanix.android.vdarsdk.jni.VDAREventType;
import com.ixtanix.android.vdarsdk.jni.VDARImage;
import com.ixtanix.android.vdarsdk.jni.VDARMatrix3x3;
import com.ixtanix.android.vdarsdk.jni.VDARModelImpl;
import com.ixtanix.android.vdarsdk.jni.VDARPoseFilter;
import com.ixtanix.android.vdarsdk.jni.VDARRecognitionResult;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
* Entry point of the VDARSDK. Provides access to all information about current models, as well as some settings to configure the behavior of the VDARSDK.
* <p>A {@link VDARModelManager} is most of the time associated with an {@link Activity}. Only one {@link VDARModelManager} instance is created per application.
**/
public final class VDARModelManager implements VDARImageReceiver  {
    
    static {
    	Log.v("VDARModelManager","Loading CPUFeature Shared library...");
    	// Loaded first so the CPUFeatures queries just below can run before the engine library
    	// variant is picked.
    	System.loadLibrary("CPUFeatureJava");
    	// ARMv7 CPU (feature bit 1) without NEON (feature bit 4)
    	if (CPUFeatures.android_getCpuFamily().equals(AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM) &&(CPUFeatures.android_getCpuFeatures() & 1L)!=0 && (CPUFeatures.android_getCpuFeatures() & 4L)==0) {
    		Log.v("VDARModelManager","Loading VDARSDK Shared library without NEON support...");
    		try {
    			// Both exceptions and UnsatisfiedLinkError are caught, so a missing variant falls
    			// back to the default library; if that load also fails, the error escapes the
    			// static initializer and the class cannot be used at all.
    			System.loadLibrary("VDARSDKEngineNoNEON");
    	    }
    		catch (Exception | UnsatisfiedLinkError e) {
    			// if some device don't have VDARSDKEngineNoNEON, take the default lib (on the assumption that everything will work as expected
    			System.loadLibrary("VDARSDKEngine");
    		}
    	} else {
        	Log.v("VDARModelManager","Loading VDARSDK Shared library...");
        	System.loadLibrary("VDARSDKEngine");    		
    	}
    	Log.v("VDARModelManager","VDARSDK Shared library loaded");
    }
    
    /**
     * Describes which rights are given to a VDARModelManager. The SDK rights are associated with a VDARSDK certificate.
    **/
    public enum FeatureRights {
        /**
        * VDARSDK is allowed to download model and store in a local database.
        **/
    	kVDARRightInsertNewModel,
        
        /**
        * VDARSDK is allowed to download model and use them locally (without storing them).
        **/
    	kVDARRightRemoteModelFetch,
        
        /**
        * VDARSDK can send scan result to the remote servers.
        **/
        kVDARRightSendVisualClickNotifications,
        
        /**
        * VDARSDK can send the device ids (UDID) to the remote server to allow sending push notifications to installed applications.
        **/
        kVDARRightSendAppInstallationNotifications,
        
        /**
        * VDARSDK is allowed to use a custom server instead of the default servers.
        **/
        kVDARRightCustomServer,
		
		/**
        * VDARSDK is allowed to do image recognition.
        **/
		kVDARRightImageRecognition,
        
        /**
        * VDARSDK is allowed to use WebViews to display HTML JS based AR annotations.
        **/
        kVDARRightAnnotationJSRendering;

        /**
        * Provides a default set of features for the SDK.
        **/
        public static final EnumSet<FeatureRights> STANDARD_FEATURES = EnumSet.of(kVDARRightInsertNewModel, kVDARRightRemoteModelFetch, kVDARRightSendVisualClickNotifications, kVDARRightSendAppInstallationNotifications, kVDARRightImageRecognition, kVDARRightAnnotationJSRendering);
    }
    
    /**
     * The preview timer cancels itself once this many frames have been sent after the previewed
     * model was recognized; at the 200 ms timer period, 10 frames is about two seconds of counted
     * frames.
     */
    private static final int PREVIEW_FRAME_TO_SEND  = 10;
    
    private static final String TAG = "VDARModelManager";
    /**
     * Starts at the epoch, so the first 15-minute check in init or setActivity always passes and
     * the startup script is fetched.
     */
    private Date lastStartupScriptRun = new Date(0);
    
    /**
     * Volatile so the double-checked locking in startManager never hands out a half-built instance
     * to another thread.
     */
    private static volatile VDARModelManager instance = null;
    /**
     * Shared by every static and instance method; replaced by setActivity when the application
     * returns with a new activity.
     */
    private static volatile Activity activity = null;
    
    
    /**
     * Created from the size of the first camera frame and reused for every later frame; its
     * tryLock/unlock pair keeps one frame in processing at a time, and its size also sets the
     * letterbox size of preview images.
     */
    private VDARImage internalFrame = null;
    /**
     * The Y and UV planes of the preview image; while both are non-null, camera frames are ignored
     * and the preview timer feeds these planes instead.
     */
    private VDARImage yPreviewFrame = null;
    private VDARImage uvPreviewFrame = null;
    private VDARModel previewedModel = null;
    /**
     * Counts only preview frames sent after the previewed model has been recognized; several
     * methods reset it to 0 to restart that count.
     */
    private int nbPreviewFrameSent = 0;
	/**
	 * Set by treatFrame when any model is detected while a preview model is set, and cleared when
	 * the preview timer stops.
	 */
	private boolean prevModelRecognized = false;
    
    private boolean notificationSupport = false;
    
    /**
     * Held as Object because the messaging class is loaded through reflection, so the SDK works
     * without the Play services classes on the classpath.
     */
    private Object gcm = null;
    private String notifRegistrationID = null;
    private String notifSenderID = null;
    /**
     * Keeps only one register or unregister background task running at a time.
     */
    private AtomicBoolean registeringNotif = new AtomicBoolean(false);

    // Lock guarding the preview frames, the preview timer and the preview counters
    private Object previewImageLock = new Object();
    
    /**
     * Keys of the stored registration ID and the app versionCode it was obtained under, in the
     * preferences from getGCMPreferences.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    
    /**
     * Handed to the native rendering engine in init; it forwards rendering state changes to the
     * event receivers.
     */
    private RenderingCallback renderCallback = new RenderingCallback();
    
    /**
     * Null until the init thread builds the engine and sets it together with engineLoaded under
     * this object's monitor.
     */
    private VDAREngine visionEngine = null;
    private boolean engineLoaded = false;
    
    private VDARAnnotationView annotationView = null;
    /**
     * Camera frames are sent to recognition only while this is true; startRendering and
     * stopRendering toggle it.
     */
    private AtomicBoolean renderingStarted = new AtomicBoolean(false);
    
    /**
     * One result object reused for every frame; treatFrame releases its model at the end of each
     * call.
     */
    private VDARRecognitionResult recResult = new VDARRecognitionResult();
    private VDARModel currentModel = null;
    private boolean enableCodesRecognition = false;
    private ArrayList<VDARCode> codes = new ArrayList<VDARCode>();
    private EnumSet<VDARCodeType> recognizableCode = EnumSet.of(VDARCodeType.VDAR_CODE_TYPE_QRCODE);

    /**
     * A single worker with an unbounded queue runs frames one after another in order;
     * processNewImageFrame only enqueues when the queue is empty, so at most one frame waits.
     */
    private final ThreadPoolExecutor recognitionTask = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    
    /**
     * Tasks added before the engine is loaded; init posts each one to the UI thread after
     * publishing the engine.
     */
    private ArrayList<Runnable> afterCompletionTask = new ArrayList<Runnable>();
    
    /**
     * Guarded by this object's monitor; treatFrame uses copies so receivers can register or
     * unregister from inside a callback.
     */
    private ArrayList<VDARModelManagerEventReceiver> eventReceivers = new ArrayList<VDARModelManagerEventReceiver>();
    private VDAROpenGLFrameRenderer frameReceiver = null;
    private final Object frameReceiverLock = new Object();
    
    private Timer previewFrameTimer = null;
    
    /**
     * Cache of Java model wrappers by local ID, filled by getModel(long) and emptied by
     * pruneModels, releaseMemory and deleteModel.
     */
    private HashMap<Long, VDARModel> models = new HashMap<>();
    
    private VDARLocalizationManager localizationManager = null;
    
    private VDARImageSender imageSender = null;
    
    private String apiKey;
    private String localDBDir;
    
    private Class<? extends Activity> webviewActivity = VDARModalWebView.class;

    /**
     * Reached only through startManager. The engine is built asynchronously by init, so the
     * constructor returns before isLoaded() becomes true.
     */
    private VDARModelManager(Activity activity, String localDBDir, EnumSet<FeatureRights> featureRights, String apiKey) {
    	this.apiKey = apiKey;
    	this.localDBDir = localDBDir;
    	engineLoaded = false;
    	VDARModelManager.activity = activity;
    	// Under SWIG, releasing ownership means the Java wrapper no longer deletes the native
    	// callback object that the engine keeps.
    	renderCallback.swigReleaseOwnership();
    	localizationManager = new VDARLocalizationManager();
    	init(apiKey, featureRights);
    }

	VDARAnnotationView getCurrentAnnotationView() {
		return annotationView;
	}

	/**
	 * Receivers are called on the UI thread, so the static activity must be set before this is
	 * used.
	 */
	void generateFatalError(final String errorDescr) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (this) {
					for (VDARModelManagerEventReceiver i : eventReceivers) {
						i.onFatalError(errorDescr);
					}
				}
			}
		});
	}

	/**
	 * Returns the stored set itself; changing it does not push anything to the engine, only
	 * setRecognizableCode does.
	 */
	public synchronized EnumSet<VDARCodeType> getRecognizableCode() {
		return recognizableCode;
	}

	/**
	 * Sets the activity used by and embedded WebView Annotation to display content. 
	 * If null, the {@link VDARModalWebView} class will be used.
	 */
	public void setCustomWebviewActivityClass(Class<? extends Activity> c) {
		// Passing null restores the default modal WebView activity.
		webviewActivity = (c == null) ? VDARModalWebView.class : c;
	}
	
	/**
	 * Gets the class of the activity used by embedded WebViews.
	 * @see VDARModelManager#setCustomWebviewActivityClass(Class)
	 */
	public Class<? extends Activity> getCustomWebviewActivityClass() {
		return webviewActivity;
	}

	/**
	 * Generates a report containing details about the current device and its camera
	 * @param camera The {@link VDARImageSender} object to include in the report. Can be null.
	 * @param errorDetails Some details about the error which can be included in the report. Can be null.
	 * @return The generated report
	 */
    @SuppressWarnings("deprecation")
	public String generateDeviceReport(VDARImageSender camera, String errorDetails) {
    	
    	// Falls back to the registered image sender when the caller passes none, so the camera
    	// section is filled whenever a sender exists.
    	if (camera == null && imageSender != null) {
    		camera = imageSender;
    	}
    	
    	// Camera report if any
    	String cameraReport = (camera != null) ? camera.generateCameraReport() : "";
    	// The report is plain text with one "label: value" entry per line.
    	String report = "";
    	
        // Get the display size
        Point screenSize = new Point(0, 0);
        // The deprecated Display getters are why the method suppresses deprecation warnings.
        screenSize.x = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenSize.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = (int) screenSize.x;
        int height = (int) screenSize.y;
        
        if (errorDetails != null) {
        	report += "Error detail: " +errorDetails + "\n";
        }
        // Only a null camera report becomes the placeholder; with no camera at all the section
        // stays empty.
        if (cameraReport == null) {
        	cameraReport = "<N/A>";
        }
        // Gives, for a 1080 by 1920 display, "Screen size: 1080x1920" followed by the camera
        // report.
        report += "Screen size: " + width +"x" + height + "\n" + cameraReport; 
        report += "\nApplication ID: " + PlatformHelper.getAppID() + "\nApplication version: " + PlatformHelper.getAppVersion() + "\n";
        report	+= "Device UDID: " + PlatformHelper.getDeviceUUID();
        report += "\nSDK Version: "+getSDKVersion()+"\n";

        report += "OS Version: android/" + Build.VERSION.CODENAME + "/" + Build.VERSION.RELEASE + "\n";
        
        report += "Device name: "+Build.MODEL + "/" + Build.MANUFACTURER + "/" + Build.PRODUCT + "\n";
        
        return report;
    }
	
    /**
    * Defines which code types are detected by the VDARModelManager.
    * <p>Note that if enableCodesRecognition is false, codes will not be detected and this property will be ignored.
	 * @param recognizableCode the recognizableCode to set
    **/
	public void setRecognizableCode(EnumSet<VDARCodeType> recognizableCode) {
		// The set is stored under the monitor first, so an engine published later by init picks it
		// up even when this call happens before loading ends.
		synchronized(this) {
			this.recognizableCode = recognizableCode;
		}
		if (isLoaded()) {
			// Each code type contributes its swigValue bits to one mask that the engine receives
			// in a single call.
			int ret = 0;
			for (VDARCodeType t : recognizableCode) {
				ret |= t.swigValue();
			}
			visionEngine.setRecognizableCode(ret);
		}
	}
	
	/**
	 * Stops the rendering engine's content only; the renderingStarted flag and camera processing
	 * are left as they are.
	 */
	public void stopAugmentedRealityContent() {
		if (isLoaded()) {
			visionEngine.getRenderingEngine().stopRendering();
		}
	}
	
	/**
	 * Static because it reads the version from the native engine, which the static initializer has
	 * already loaded.
	 */
	public static String getSDKVersion() {
		return VDAREngine.getSDK_VERSION();
	}
    
    /**
    * Retrieves the current API Key used by this VDARModelManager.
    **/
    public String getAPIKey() {
        return apiKey;
    }
    
    /**
    * Gives access to the VDARLocalizationManager of this VDARModelManager.
    **/
    public VDARLocalizationManager getLocalizationManager() {
    	return localizationManager;
    }
    
    /**
    * Gives access to the current main activity of this application.
    * <p>This function may return null if no activity was set.
    **/
    public static Activity getAndroidActivity() {
        return activity;
    }
    
    /**
    * When set to true, debug information about the current model is rendered on top of the video stream.
    **/
    public void setDisplayModelDebugOverlay(boolean showOverlay) {
        // Ignored before loading and not remembered, so callers should call it again after loading
        // finishes.
        if (isLoaded()) {
            visionEngine.getRenderingEngine().setDisplayDebugMode(showOverlay);
        }
    }
    
    /**
     * Starts Autofocus feature for the camera
     */
    public void autofocus() {
    	if (imageSender != null) {
			imageSender.autofocus();
    	}
    }
    
    /**
     * Sets the {@link VDARImageSender} to use by the VDARModelManager. The image sender feeds the images to treat to the SDK.
     *
     * @param camera Your component implementing the {@link VDARImageSender} Interface.
     */
    public void setImageSender(VDARImageSender camera) {
    	// The sender gets a back reference before it is stored; a null sender throws at once.
    	camera.setModelManager(this);
    	imageSender = camera;
    	
    }
    
    VDARImageSender getImageSender() {
    	return imageSender;
    }
    
    /**
    * Sets a new PoseFilter responsible for filtering the transformation of the augmentation in AR.
    * @param poseFilter A PoseFilter subclass
    **/
    public void setPoseFilter(VDARPoseFilter poseFilter) {
        // The filter is swapped while the engine is locked so frame processing never sees it half
        // changed; before loading the call is dropped.
        if (isLoaded()) {
            visionEngine.lockEngine();
            visionEngine.getPoseAggregator().setPoseFilter(poseFilter);
            visionEngine.unlockEngine();
        }
    }
    
    /**
    * Adds a new task to perform after the completion of the loading of the VDARModelManager.
    * If the manager is already loaded, the task is run immediately on the calling thread. Otherwise it is run on the main application thread once the loading completes.
    * @param t The task to perform after the loading completion
    **/
    public void addNewAfterLoadingTask(Runnable t) {
    	// When already loaded, the task runs synchronously on the caller's thread; otherwise it
    	// waits in the list and later runs on the UI thread.
    	if (isLoaded()) {
    		t.run();
    	}
    	else {
    		synchronized (this) {
    			afterCompletionTask.add(t);
    		}
    	}
    }
    
    VDAREngine getEngine() {
    	return visionEngine;
    }
    
    /**
     * Only one annotation view is tracked; registering a new one replaces the previous one.
     */
    synchronized void registerAnnotationView(VDARAnnotationView a) {
    	annotationView = a;
    }
    
    synchronized void unregisterAnnotationView(VDARAnnotationView a) {
    	// Clears only when the same view is passed, so a late unregister from an old view does not
    	// drop a newer one.
    	if (a == annotationView) {
    		annotationView = null;
    	}
    }
    
    /**
     * Events are posted to the rendering engine only once loaded; earlier calls are dropped.
     */
    void triggerEvent(VDAREventType type, int parameter) {
    	if (isLoaded()) {
    		Event e = new Event(type, parameter);
    		visionEngine.getRenderingEngine().postEvent(e);
    	}
    }
    
    void unloadOpenGL() {
    	Log.i(TAG, "Unloading OpenGL cached stuff.");
    	// Resetting the counter makes a running preview timer count its post-recognition frames
    	// from zero again.
    	synchronized (previewImageLock) {
    		nbPreviewFrameSent = 0;
    	}
    	if (isLoaded()) {
    		visionEngine.getRenderingEngine().unloadRenderingData();
    	}
    }

    /**
     * The engine's detection is cleared and currentModel is dropped without sending onModelLost to
     * receivers.
     */
    public void clearCurrentDetection() {
    	if (isLoaded()) {
        	visionEngine.clearCurrentDetection();
        	synchronized (this) {
        		currentModel = null;
        	}
        	synchronized (previewImageLock) {
	        	nbPreviewFrameSent = 0;
        	}
        }
    }

    /**
     * Does nothing unless both preview planes exist; any previous timer is cancelled first, so at
     * most one preview timer runs.
     */
    private void setupPreviewTimer() {
    	synchronized (previewImageLock) {
	    	if (yPreviewFrame != null && uvPreviewFrame != null) {
		    	if (previewFrameTimer != null) {
		    		previewFrameTimer.cancel();
		    		previewFrameTimer = null;
		    	}
		    	previewFrameTimer = new Timer();
		    	// The timer thread calls treatFrame directly, bypassing the recognition executor,
		    	// first after 500 ms and then every 200 ms.
		    	previewFrameTimer.scheduleAtFixedRate(new TimerTask() {
					
					@Override
					public void run() {
						synchronized (previewImageLock) {
							// Once enough post-recognition frames were sent, the task cancels
							// itself and clears the flag so a later preview starts counting only
							// after a new recognition.
							if (nbPreviewFrameSent >= PREVIEW_FRAME_TO_SEND) {
								// Enough preview frames were sent, stop the timer
								cancel();
								prevModelRecognized = false;
								return;
							}
						}
						VDARImage y = null;
						VDARImage uv = null;
					
						// The planes are read under the lock into locals, so a preview cleared
						// meanwhile is seen as null and the tick does nothing.
						synchronized (previewImageLock) {
							y = yPreviewFrame;
							uv = uvPreviewFrame;
						}
						if (y == null || uv == null) {
							// We only execute this code if a preview image is set
							return;
						}
						
						// The timestamp is in seconds as a double, so 1500 ms becomes 1.5.
						treatFrame(y, (System.currentTimeMillis()/1000.0));
				        
				        VDARMatrix3x3 m = visionEngine.getPoseAggregator().getCurrentHomography();
				        
				        synchronized (frameReceiverLock) {
				        	if (frameReceiver != null) {
				        		frameReceiver.didCaptureAndProcessedFrame(y,uv, m);
				        	}
				        }

				        // Frames count only after recognition, so the timer keeps running until
				        // the previewed model has been detected.
				        if (prevModelRecognized) {
				        	synchronized (previewImageLock) {
				        		nbPreviewFrameSent++;
				        	}
				        }
					}
				}, 500,200);
	    	}
    	}
    }

    /**
    * Sets the model for which the augmented reality content should be displayed when the real object is not visible in the video stream.
    * @param model The model that will be handled in preview mode from now on in all the current session. Pass null to disable a previously set preview model.
    * @param observer An observer that will be called with an update specifying if there was an error or if the preview was set properly. You can pass null if you don't care about the result. The observer will called on the main application thread.
    * @return False if the model is not found within the local database. True otherwise.
    **/
    public boolean setPreviewModel(final VDARModel model, final Observer observer) {
    	// Returns true unless the model is missing from the database; nothing at all happens when
    	// both the new and current preview models are null.
    	boolean shouldContinue = true;
    	if (model != null || previewedModel != null) {
    		
        	// Re-setting the same model skips all work and does not call the observer; otherwise
        	// the old preview is torn down before anything else.
        	if (model == null || !model.equals(previewedModel)) {
		    	synchronized (previewImageLock) {
			    	if (previewFrameTimer != null) {
			    		previewFrameTimer.cancel();
			    		previewFrameTimer = null;
			    	}
		    	}
		    	synchronized (previewImageLock) {
		    		if (yPreviewFrame != null) {
		    			yPreviewFrame = null;
		    		}
		    		if (uvPreviewFrame != null) {
		    			uvPreviewFrame = null;
		    		}
		    		previewedModel = null;
		    	}
		    	// Clears the detection of the previous preview so the new one starts without a
		    	// current model.
		    	clearCurrentDetection();
		    	
		    	// Restores the camera frame size in the engine, passed as height then width as
		    	// elsewhere in this class.
		    	if (internalFrame != null) {
		        	// Make the VDAR SDK expect images that are large enough
		        	VDARCamera.get().setCameraDeviceFrameSize(internalFrame.height(), internalFrame.width());
		        }
		    	synchronized (previewImageLock) {
		    		nbPreviewFrameSent = 0;
		    	}
		    	// Disabling the preview reports success to the observer with a null model.
		    	if (model == null) {
		    		if (observer != null)
		    			observer.update(model, true);
		    		return shouldContinue;
		    	}
		    	else {
		    		// Resolves the model through the cache and engine; if it is gone the method
		    		// returns false and the observer is never called.
		    		final VDARModel internal = getModel(model.getID());
		    		if (internal == null) {
		    			Log.e(TAG, "Invalid model passed to preview. It is not anymore part of the DB. Preview is cancelled.");
		    			shouldContinue = false;
		    		}
		    		else {
		    			// The observer receives non-null data with an existing file on success;
		    			// any other outcome reports failure with the internal model.
		    			internal.getModelPreviewImageAsynchronously(new Observer() {
							
							@Override
							public void update(Observable observable, Object data) {
								if (data != null && internal.getPreviewImagePath().exists()) {
									// The image work runs on a new thread so the download callback
									// thread is not blocked by the resizing.
									new Thread(new Runnable() {
										@Override
										public void run() {
											// There was no error and the preview image has been downloaded
											
									        VDARImage img = new VDARImage(internal.getPreviewImagePath().getAbsolutePath(), true);
									        
									        VDARImage y = null;
											VDARImage uv = null;
											
											// A failed decode leaves width or height at 0, so y
											// and uv stay null and the UI step reports failure.
											if (img.width() > 0 && img.height() > 0) {
												// Rotated image, with width and height swapped
												VDARImage img_rot = new VDARImage(img.height(), img.width(), true);
												
												// Rotate the image of 90 degrees
												img.rotate(img_rot, 90);
												// Native images are freed explicitly with delete()
												// as soon as each step no longer needs them.
												img.delete();
												img = img_rot;
												
												float imgwidth = img.width();
												float imgheight = img.height();
												// Width and height of the output image
												long framewidth = 640;
												long frameheight = 480;
												if (internalFrame != null) {
													framewidth = internalFrame.width();
													frameheight = internalFrame.height();
												}
								
												// We create a resized image
												VDARImage img_out = new VDARImage(framewidth, frameheight, true); 
												
												// Letterbox fit: an image that is 600 wide and 800
												// high after rotation, fitted into 640 by 480, gives
												// ratios 1.067 and 0.6; the smaller 0.6 yields 360
												// by 480.
												float ratio_x = ((float)framewidth)/imgwidth;
												float ratio_y = ((float)frameheight)/imgheight;
												
												// Resize the image without any crop
												long resized_width = (long) Math.floor(Math.min(ratio_x, ratio_y) * imgwidth);
												long resized_height = (long) Math.floor(Math.min(ratio_x, ratio_y) * imgheight);
												
												VDARImage img_resized = new VDARImage(resized_width, resized_height, true); 
												img.resize(img_resized);
								
												// Fill the image with black pixels
												img_out.fillImageWithValue(0);
												
												// Draw the resized image in the middle
												int x_offset = (int) Math.floor((framewidth - resized_width)/2);
												int y_offset = (int) Math.floor((frameheight - resized_height)/2);
												img_out.copy_at_position(img_resized, x_offset, y_offset);
								
												img_resized.delete();
												img.delete();
												img = img_out;
												
												// For a 640 by 480 frame, the Y plane is 640 by 480
												// and the UV plane 640 by 240.
												y = new VDARImage(img.width(),img.height());
												uv = new VDARImage(img.width(),img.height()/2);
												

												img.convertToYUV2(y, uv);
											}
											// Frees either the converted output image or, after a
											// failed decode, the original image.
											img.delete();
											
											final VDARImage image = y;
											final VDARImage image1 = uv;
											
											// Publishing runs on the UI thread, which also
											// serializes it with other UI-thread calls into this
											// manager.
											getAndroidActivity().runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
												
													
													if (image == null || image1 == null) {
														if (observer != null)
										    				observer.update(internal, false);
										    			return;
													}
													
													// Once both planes are set, processNewImageFrame
													// ignores the camera and only the preview timer
													// feeds the engine.
													clearCurrentDetection();
											    	synchronized (previewImageLock) {
											    		yPreviewFrame = image;
											    		uvPreviewFrame = image1;
											    		nbPreviewFrameSent = 0;
											    		previewedModel = internal;
											    	}
													// The model hint and the preview frame size are
													// applied before the timer starts, so the first
													// preview frame is handled with them.
													visionEngine.setModelHint(model.getID());
											    	VDARCamera.get().setCameraDeviceFrameSize(yPreviewFrame.height(),yPreviewFrame.width());
									            	
									            	if (annotationView != null)
									            		annotationView.forceTextureReload();
									            	
									            	setupPreviewTimer();
									            	if (observer != null)
									    				observer.update(internal, true);
												}
											});
										}
									}).start();
								}
								else {
									if (observer != null)
					    				observer.update(internal, false);
								}
							}
						});
		    		}
		    	}
		    }
    	}
    	return shouldContinue;
    }
    
    /**
     * Start the rendering of the augmented content.
     * <p>An annotation view must be associated with this VDARModelManager before calling this method.
     **/
    public void startRendering() {
        // Requires a registered annotation view; without one the call only logs an error and
        // changes nothing.
        Log.v(TAG,"Starting rendering...");
        if (annotationView == null) {
        	Log.e(TAG,"An annotation view should be associated with the VDARModelManager before starting the rendering.");
        }
        else {
	        renderingStarted.set(true);
	        setupPreviewTimer();
	        // Before loading, only the flag and the preview timer are set; the engine's rendering
	        // is not started by this call.
	        if (isLoaded()) {
	        	annotationView.queueEvent(new Runnable() {
				
					@Override
					public void run() {
						visionEngine.startRendering();
					}
				});
	        }
        }
    }

    /**
     * Stops the rendering of the augmented content.
     **/
    public void stopRendering() {
    	Log.v(TAG,"Stopping rendering...");
    	// The flag is cleared first, so no new camera frame is queued for recognition while
    	// rendering stops.
    	renderingStarted.set(false);
    	synchronized (previewImageLock) {
    		nbPreviewFrameSent = 0;
    	}
    	// With a view, stopping runs on the GL thread and glFinish blocks until queued GL commands
    	// complete; without one it runs on the calling thread.
    	if (isLoaded() && annotationView != null) {
    		annotationView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					visionEngine.stopRendering();
					GLES20.glFinish();
				}
			});
        }
    	else if (isLoaded()){
    		visionEngine.stopRendering();
    	}
    }
    
    /**
    * Gets the database size of the VDARModelManager, in number of models in the database.
    * @return The number of models in the database or -1 if the VDARModelManager was not loaded
    **/
    public long getNbModelsInDB() {
    	if (!isLoaded()) {
    		return -1;
    	}
    	else {
    		return visionEngine.getNbModelsInDB();
    	}
    }
    
    /**
     * Free space is the engine's maximum document count minus the documents in use, or -1 before
     * loading.
     */
    long getFreeModelSpace() {
        if (!isLoaded()) {
            return -1;
        }
        else {
            return visionEngine.getNbMaxDocumentsInDB() - visionEngine.getNbDocumentsInDB();
        }
    }
    
    void stopCamera() {
    	if (imageSender != null)
    		imageSender.stopImageStream();
    }
    
    void startCamera() {
    	if (imageSender != null)
    		imageSender.startImageStream();
    }
    
    /**
    * Makes the AR framework run some code on the rendering thread.
    * Note: The code is queued and runs asynchronously. Nothing is run if no annotation view is registered.
    **/
    public void runInRenderingThread(Runnable r) {
    	// Dropped silently when no annotation view is registered, which also drops startup and
    	// notification scripts sent through here.
    	if (annotationView != null)
    		annotationView.queueEvent(r);
    }
    
    /**
    * Returns true if the codes recognition is enabled for this current recognition session.
    **/
    public synchronized boolean isCodesRecognitionEnabled() {
        return enableCodesRecognition;
    }
    
    /**
     * Adds an event receiver to observe the progress and detections done by the SDK
     **/
	public void registerEventReceiver(VDARModelManagerEventReceiver receiver) {
		synchronized (this) {
			eventReceivers.add(receiver);
		}
    }
    
    /**
     * Removes an event receiver from the current session.
     **/
	public void unregisterEventReceiver(VDARModelManagerEventReceiver receiver) {
		synchronized (this) {
			eventReceivers.remove(receiver);
		}
    }
	
	/**
	 * Uses reflection so the SDK has no compile-time dependency on Play services; returns true
	 * only when the availability code is 0, and shows the recoverable-error dialog with request
	 * code 9000 when possible.
	 */
	private boolean checkPlayServices() {
        Class<?> castClass = null;
        try {
            castClass = getClass().getClassLoader().loadClass("com.google.android.gms.common.GooglePlayServicesUtil");
        } catch (ClassNotFoundException e) {
        	Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
            return false;
        }
        
        try {
        	Method m = castClass.getMethod("isGooglePlayServicesAvailable", Context.class);
        	int resultCode = (int) m.invoke(null, getAndroidActivity());
            
            // 0 means that Google Play services are available
            if (resultCode != 0) {
            	m = castClass.getMethod("isUserRecoverableError", Integer.class);
            	boolean isRecoverError = (boolean) m.invoke(null,resultCode);
                if (isRecoverError) {
                	m = castClass.getMethod("getErrorDialog", Integer.class, Context.class, Integer.class);
                	Dialog obj = (Dialog) m.invoke(resultCode, getAndroidActivity(), 9000);
                	if (obj != null) 
                		obj.show();
                } else {
                	Log.e(TAG,"Unable to enable notification on this device as it is not supported.");
                }
                return false;
            }
            return true;
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
		} catch (IllegalAccessException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
		} catch (InvocationTargetException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
		}
        return false;
	}
    
    private SharedPreferences getGCMPreferences(Context context) {
        // The context argument is not used; the preferences file is named after the current
        // activity's simple class name, so a different activity class reads a different store.
        return getAndroidActivity().getSharedPreferences(getAndroidActivity().getClass().getSimpleName(), Context.MODE_PRIVATE);
    }
    
    /**
     * Returns versionCode; a missing package is turned into an unchecked RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    /**
     * An empty result tells setNotificationsSupport to register again.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId == null || registrationId.length() == 0) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    
    /**
    * Processes the content of a received notification. The notification script is fetched asynchronously and then run.
    * @param notification The content of the notification. Pass null to ignore the notification.
    **/
	public void processNotification(String notification) {
        // Acts only when the fetch status is 0 and a String result arrives; without a view the
        // script runs at once on the callback thread, otherwise on the rendering thread.
        if (notification == null) 
            return;

		VDARRemoteController.getInstance().fetchNotificationScriptAsynchronously(notification, new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				VDARRemoteController.ObserverUpdateInfo obsInfo = (VDARRemoteController.ObserverUpdateInfo) data;
				if (obsInfo.getStatus() == 0) {
					if (obsInfo.getError() != null) {
						Log.e(TAG, "Unable to fetch notification script: " + obsInfo.getError());
					}
					else if (obsInfo.getResult() != null && obsInfo.getResult() instanceof String) {
						final String script = (String) obsInfo.getResult();
						
						
						if (annotationView == null) {
							Log.v(TAG,"Running notification script");
							visionEngine.processStartupScriptFile(script,false);
						}
						else {
							runInRenderingThread(new Runnable() {
								
								@Override
								public void run() {
									Log.v(TAG,"Running notification script");
									visionEngine.processStartupScriptFile(script,false);
								}
							});
						}
					}
				}
			}
		});
    }
    
    /**
     * On any failure gcm keeps its previous value, so callers test it for null afterwards.
     */
    private void loadGCM() {
        Class<?> castClass = null;
        try {
            castClass = getClass().getClassLoader().loadClass("com.google.android.gms.gcm.GoogleCloudMessaging");
        } catch (ClassNotFoundException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
            return;
        }
        
        
        try {
        	Method m = castClass.getMethod("getInstance", Context.class);
            gcm = m.invoke(null, getAndroidActivity());
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
		} catch (IllegalAccessException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
		} catch (InvocationTargetException e) {
            Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
		}
    }
    
    /**
    * Enables or disables the reception of notifications, provided Google Play services are available.
    * @param enabled If true, this activity will be notified of the reception of notifications.
    * @param senderID The sender ID required by the GCM servers to enable notification support.
    **/
    public void setNotificationsSupport(final boolean enabled, String senderID) {
        // Disabling when nothing was ever registered is a no-op.
        if (enabled == false && gcm == null && notifRegistrationID == null) 
        	return;
        // The Play services check runs before any field is updated, so on unsupported devices the
        // enabled flag and sender ID keep their old values.
        if (!checkPlayServices())
            return;
        notificationSupport = enabled;
        notifSenderID = senderID;
        // Enabling loads the messaging client, then either registers anew when no stored ID is
        // usable or re-sends the stored ID to the backend.
        if (enabled && (gcm == null || notifRegistrationID == null)) {
            loadGCM();
            if (gcm != null) {
                notifRegistrationID = getRegistrationId(activity.getApplicationContext());
                if (notifRegistrationID == null || notifRegistrationID.length() == 0) {
                    registerInBackground();
                }
                else {
                    sendRegistrationIdToBackend();
                }
            }
        }
        else {
            // Disabling unregisters only when a client and an ID exist.
            if (!enabled && gcm != null && notifRegistrationID != null) {
                unregisterInBackground();
            }
        }
    }

    /**
     * Registration runs off the UI thread; the finally block always clears the in-progress flag,
     * even after early returns.
     */
    private void registerInBackground() {
        if (registeringNotif.get()) {
            return;
        }
        registeringNotif.set(true);
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    if (gcm == null) {
                        loadGCM();
                        if (gcm == null) { 
                            return null;
                        }
                    }
                    Class<?> castClass = null;
                    try {
                        castClass = getClass().getClassLoader().loadClass("com.google.android.gms.gcm.GoogleCloudMessaging");
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    }
                    try {
                        Method m = castClass.getMethod("register", String[].class);
                        String senderIDs[] = new String[1];
                        senderIDs[0] = notifSenderID;
                        // The array is cast to Object so reflection passes it as the single
                        // String[] argument instead of spreading it into separate arguments.
                        notifRegistrationID = (String) m.invoke(gcm, (Object) senderIDs);
                    } catch (NoSuchMethodException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
            		} catch (IllegalAccessException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
            		} catch (InvocationTargetException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
            		}
                    // The new ID is sent to the backend and stored with the current versionCode,
                    // so getRegistrationId accepts it on later starts.
                    sendRegistrationIdToBackend();
                    storeRegistrationId(activity, notifRegistrationID);
                } catch (Exception ex) {
                    Log.e(TAG,"Error while registering the device: " + Log.getStackTraceString(ex));
                } finally {
                    registeringNotif.set(false);
                }
                return null;
            }
        }.execute(null, null, null);
    }
    
    private void unregisterInBackground() {
        if (registeringNotif.get()) {
            return;
        }
        registeringNotif.set(true);
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    if (gcm == null) {
                        loadGCM();
                        if (gcm == null) {
                            return null;
                        }
                    }
                    // The ID is cleared before unregistering, so an early return leaves it null.
                    notifRegistrationID = null;
                    Class<?> castClass = null;
                    try {
                        castClass = getClass().getClassLoader().loadClass("com.google.android.gms.gcm.GoogleCloudMessaging");
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    }
                    try {
                        Method m = castClass.getMethod("unregister");
                        // Whatever invoke returns is stored; storeRegistrationId removes both
                        // saved keys when that value is null.
                        notifRegistrationID = (String) m.invoke(gcm);
                    } catch (NoSuchMethodException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    } catch (InvocationTargetException e) {
                        Log.e(TAG,"Unable to enable notification on this device: " + Log.getStackTraceString(e));
                        return null;
                    }
                    sendRegistrationIdToBackend();
                    storeRegistrationId(activity, notifRegistrationID);
                } catch (Exception ex) {
                    Log.e(TAG,"Error while registering the device: " + Log.getStackTraceString(ex));
                } finally {
                    registeringNotif.set(false);
                }
                return null;
            }
        }.execute(null, null, null);
    }
    
    private void sendRegistrationIdToBackend() {
    	// On a completed request with an error, the ID is cleared and removed from storage, so the
    	// next enable registers from scratch.
    	VDARRemoteController.getInstance().sendDeviceNotificationRegistrationID(notifRegistrationID, new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				VDARRemoteController.ObserverUpdateInfo obsInfo = (VDARRemoteController.ObserverUpdateInfo) data;
				if (obsInfo.isCompleted()) {
					if (obsInfo.getError() != null) {
						notifRegistrationID = null;
			            storeRegistrationId(activity, notifRegistrationID);
			        }
				}
			}
		});
    }
    
    /**
     * A null ID removes both keys; otherwise the ID is saved with the current versionCode.
     * commit() writes synchronously.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        if (regId == null) {
            editor.remove(PROPERTY_REG_ID);
            editor.remove(PROPERTY_APP_VERSION);
            editor.commit();
        }
        else {
            int appVersion = getAppVersion(context);
            Log.i(TAG, "Saving regId on app version " + appVersion);
            editor.putString(PROPERTY_REG_ID, regId);
            editor.putInt(PROPERTY_APP_VERSION, appVersion);
            editor.commit();
        }
    }
    
    /**
    * Returns true if the notifications support is enabled for this application.
    **/
    public boolean isNotificationSupportEnabled() {
        return notificationSupport;
    }
    
    /**
     * The frame receiver gets every camera or preview frame with its homography; access is guarded
     * by frameReceiverLock.
     */
    void setFrameReceiver(VDAROpenGLFrameRenderer receiver) {
    	synchronized (frameReceiverLock) {
    		frameReceiver = receiver;
    	}
    }
    
    void unsetFrameReceiver(VDAROpenGLFrameRenderer receiver) {
    	synchronized (frameReceiverLock) {
    		// Clears only when the same receiver is passed, so an old renderer cannot remove a
    		// newer one.
    		if (receiver == frameReceiver) {
    			frameReceiver = null;
    		}
    	}
    }

	/**
	 * Walks the tree depth-first and starts a chmod process for each regular file without waiting
	 * for it; directories themselves are not changed and exec failures are ignored.
	 */
	public static void setReadPermissionRecursively(String path) {
        File root = new File( path );
        File[] list = root.listFiles();

        for ( File f : list ) {
            if ( f.isDirectory() ) {
            	setReadPermissionRecursively(f.getAbsolutePath());
            }
            else {
            	try {
	            	String[] cmd = new String[] { "chmod", "ugo+r", f.getAbsolutePath() };
	            	Runtime.getRuntime().exec(cmd);
	            }
            	catch (Exception e) {
            		
            	}
            }
        }
    }

    VDARModelImpl insertNewModelFromArchive(String archivePath, String remoteID, boolean deferComputations) {
    	// The engine writes its error text into the one-element array; a null model turns that
    	// text into a RuntimeException.
    	String error[] = new String[1];
    	VDARModelImpl m = visionEngine.insertNewModelFromArchive(archivePath,remoteID, error, deferComputations);
    	if (m == null) {
    		throw new RuntimeException(error[0]);
    	}
    	return m;
    }

	/**
	 * Overloads default to no deferred computations and an empty remote ID.
	 */
	VDARModelImpl insertNewModelFromArchive(String archivePath, String remoteID) {
    	return insertNewModelFromArchive(archivePath,remoteID,false);
    }
    
    public VDARModelImpl insertNewModelFromArchive(String archivePath) {
    	return insertNewModelFromArchive(archivePath, "");
    }
    
    /**
    * Enables or disables the codes recognition for this VDARModelManager.
    **/
    public void setEnableCodesRecognition(boolean enableCodesRecognition) {
    	// Stored under the monitor so init copies it into an engine built later; once loaded, it
    	// is pushed to the engine at once.
    	synchronized (this) {
    		this.enableCodesRecognition = enableCodesRecognition;
    	}
    	if (isLoaded()) {
    		visionEngine.setCodeRecognitionState(enableCodesRecognition);
    	}
    }
    
    /**
    * Sets the current activity associated with this VDARModelManager.
    * This method must be called if the activity passed to {@link com.ixtanix.android.vdarsdk.VDARModelManager#startManager(Activity, String, EnumSet, String)} is backgrounded and returns to the foreground.
    * @param activity The new activity that should be associated with the framework.
    **/
    public void setActivity(Activity activity) {
    	
        // Assigns the static field shared by the whole class.
        this.activity = activity;
        if (isLoaded()) {
        	// Re-checks the certificate each time the activity returns, then refetches the startup
        	// script if the last run is older than 15 minutes.
        	visionEngine.verifyCertificate();
        	Calendar c = Calendar.getInstance();
    	    // subtract 15 minutes from the calendar
    	    c.add(Calendar.MINUTE, -15);
	        synchronized(lastStartupScriptRun) {
	        	// Fetch the startup script again if the last run is older than 15 minutes
	        	if (lastStartupScriptRun == null || lastStartupScriptRun.before(c.getTime())) {
        	        lastStartupScriptRun = new Date();
	        		VDARRemoteController.getInstance().fetchStartupScriptAsynchronously(new Observer() {
	    	            @Override
		        		public void update(Observable observable, Object data) {                                
	    	            	final VDARRemoteController.ObserverUpdateInfo obsInfo = (VDARRemoteController.ObserverUpdateInfo) data;
	    	                if (obsInfo.getStatus() == 0) {
	    	                    if (obsInfo.getError() != null) {
	    	                        Log.e(TAG, "Unable to fetch startup script: " + obsInfo.getError());
	    	                    }
	    	                    else if (obsInfo.getResult() != null){
	    	                    	runInRenderingThread(new Runnable() {
	    								
	    								@Override
	    								public void run() {
	    	    	                		visionEngine.processStartupScriptFile((String)obsInfo.getResult(),false);
	    								}
	    							});
	    	                    }
	    	                    else {
	    	                    	Log.v(TAG,"No startup script returned by the server.");
	    	                    }
	    	                }
	    	            }
	    	        }); 
	        	}
	        }
    	}
        // Re-applies the stored notification settings with the new activity, which repeats the
        // Play services check.
        setNotificationsSupport(notificationSupport, notifSenderID);
    }

	/**
	 * Releases the memory used by the SDK internal processing engine and clears the cached models.
	 */
    public void releaseMemory() {
    	// Dropped wrappers are rebuilt on demand by getModel(long); explicit garbage collection
    	// follows to reclaim them.
    	if (isLoaded()) {
	    	visionEngine.releaseMemory();
	    	synchronized(this) {
	    		models.clear();
	    	}
	    	System.gc();
    	}
    }
    
    /**
     * Sets the device orientation for this SDK.
     * <p>If not set with this method, portrait orientation is assumed by default.</p>
     **/
    public void setDeviceOrientation(VDARDeviceOrientation d) {
    	// Ignored before loading and not remembered; init always starts the engine in portrait.
    	if (isLoaded()) {
			visionEngine.setDeviceOrientation(d);
			synchronized(this) {
				// Passes the current preview model back to setPreviewModel with no observer.
				setPreviewModel(previewedModel,null);
			}
    	}
    }
    
    /**
     * Maps each right to one bit; STANDARD_FEATURES gives 1|2|4|8|0x20|0x40 = 0x6F, and an empty
     * set gives 0.
     */
    private long getRightsFromEnum(EnumSet<FeatureRights> f) {
        Iterator<FeatureRights> it = f.iterator();
        long rights = 0;
        while (it.hasNext()) {
            FeatureRights right = it.next();
            switch (right) {
                case kVDARRightInsertNewModel:
                    rights |= 1;
                    break;
                case kVDARRightRemoteModelFetch:
                    rights |= 2;
                    break;
                case kVDARRightSendVisualClickNotifications:
                    rights |= 4;
                    break;
                case kVDARRightSendAppInstallationNotifications:
                    rights |= 8;
                    break;
                case kVDARRightCustomServer:
                    rights |= 0x10;
                    break;
                case kVDARRightImageRecognition:
                    rights |= 0x20;
                    break;
                case kVDARRightAnnotationJSRendering:
                    rights |= 0x40;
                    break;
                default:
                    break;
            }
        }
        return rights;
    }
    
    /**
     * The engine is built on a new thread; all settings stored before loading are copied into it
     * under the monitor, so any setter call either happens before the copy or sees isLoaded() true
     * and pushes its value itself.
     */
    private void init(final String apiKey, final EnumSet<FeatureRights> featureRights) {
    	new Thread(new Runnable() {
 			
 			@Override
 			public void run() {
 				
 		    	VDAREngine n = new VDAREngine(localDBDir, apiKey, getRightsFromEnum(featureRights));
 		    	n.setDeviceOrientation(VDARDeviceOrientation.VDAR_DEVICE_ORIENTATION_PORTRAIT);
 		    	
 		    	n.getRenderingEngine().addRenderingCallback(renderCallback);
 		    	synchronized(VDARModelManager.this) {

 		    		int ret = 0;
 		 			for (VDARCodeType t : recognizableCode) {
 		 				ret |= t.swigValue();
 		 			}
 					n.setRecognizableCode(ret);
 					n.setCodeRecognitionState(enableCodesRecognition);

 					VDARModelManager.this.visionEngine  = n;
 					// From here isLoaded() is true and every guarded method starts using the
 					// engine.
 					VDARModelManager.this.engineLoaded  = true;
 		    		Log.v(TAG, "Loaded Ixtanix AR SDK successfully. Platform details:\n"+VDARSDKEngine.getPlatformInfo());

 		    		Calendar c = Calendar.getInstance();
 		    		// subtract 15 minutes from the calendar
 		    		c.add(Calendar.MINUTE, -15);

 		    		synchronized(lastStartupScriptRun) {
 		    			// Fetch the startup script again if the last run is older than 15 minutes
 		    			if (lastStartupScriptRun == null || lastStartupScriptRun.before(c.getTime())) {
 		    				lastStartupScriptRun = new Date();
 		    				VDARRemoteController.getInstance().fetchStartupScriptAsynchronously(new Observer() {
 		    					@Override
 		    					public void update(Observable observable, Object data) {
 		    						final VDARRemoteController.ObserverUpdateInfo obsInfo = (VDARRemoteController.ObserverUpdateInfo) data;
 		    						if (obsInfo.getStatus() == 0) {
 		    							if (obsInfo.getError() != null) {
 		    								Log.e(TAG, "Unable to fetch startup script: " + obsInfo.getError());
 		    							}
 		    							else if (obsInfo.getResult() != null){
 		    								runInRenderingThread(new Runnable() {

 		    									@Override
 		    									public void run() {
 		    										// Unlike notification scripts and scripts refetched
 		    										// in setActivity, this first run passes true.
 		    										visionEngine.processStartupScriptFile((String)obsInfo.getResult(),true);
 		    									}
 		    								});
 		    							}
 		    							else {
 		    								Log.v(TAG,"No startup script returned by the server.");
 		    							}
 		    						}
 		    					}
 		    				}); 
 		    			}
 		    		}
 		    		
 		    		// Tasks are posted to the UI thread rather than run here; the list is not
 		    		// cleared afterwards.
 		    		for (Runnable r : afterCompletionTask) {
 		    			activity.runOnUiThread(r);
 		    		}
 		    	}
 			}
 		}).start();
    }
    
    public boolean isLoaded() {
    	synchronized (this) {
    		return engineLoaded;	
    	}
    	
    }
    
    /**
     * Always returns the cached wrapper for an ID once built, so identity and equals checks
     * elsewhere, such as preview comparison and modelsToKeep, see the same object.
     */
    public VDARModel getModel(long localID) {
    	VDARModel m = null;
    	synchronized(this) {
    		m = models.get(localID);
    	}
    	if (m == null) {
    		VDARModelImpl m2 = visionEngine.getModel(localID);
    		if (m2 == null) {
    			m = null;
    		}
    		else {
		        m = new VDARModel(m2);
		        synchronized(this) {
		        	models.put(localID, m);
		        }
		        // The native model is freed right after the wrapper is built from it.
		        m2.delete();
    		}
		}
    	
        return m;
    }
    
    /**
    * Clears the cached models and prunes the models of the engine.
    **/
    public void pruneModels() {
    	// The cache is cleared even before loading; the engine prune runs only once loaded.
    	synchronized(this) {
    		models.clear();
    	}
    	if (isLoaded()) {
    		visionEngine.pruneModels();
    	}
    }
    
    /**
     * Deletes a VDARModel permanently from the database.
     *
     * @param m The model to delete
     * @return True if the model could be deleted and False otherwise
     **/
    public boolean deleteModel(VDARModel m) {
       // Returns false before loading or when the model is missing from the engine.
       boolean shouldContinue = false;
	   if (isLoaded()) {
	       VDARModelImpl m2 = visionEngine.getModel(m.getID());
	       if (m2 != null) {
	         shouldContinue = visionEngine.deleteModel(m2);
	         synchronized(this) {
	        	 // The cast makes the key a Long, which the HashMap needs; an Integer key would
	        	 // match no entry.
	        	 models.remove((long) m.getID());
	         }
	         // Runtime attributes are copied into the caller's wrapper before the native model is
	         // freed.
	         m.updateRuntimeAttributes(m2);
	         m2.delete();
	       }
	   }
       return shouldContinue;
    }
    
	/**
     * Deletes from the database all the models whose prior matches one of the specified priors.
     * <p>If the list contains a localization prior, all the models with a localization prior are deleted.</p>
     *
     * @param priors The list of priors whose models should be deleted.
     * @param modelsToKeep A list of models that cannot be deleted. Pass null to avoid using this argument.
     **/
    public void deleteModelsForPriors(ArrayList<VDARPrior> priors, ArrayList<VDARModel> modelsToKeep) {
		// Empty or null priors, or an unloaded engine, make this a no-op.
		if (priors == null || priors.size() == 0 || !isLoaded())
			return;
		
		boolean deleteAllLocalizationPriors = false;
		for (VDARPrior p : priors) {
			if (p instanceof VDARLocalizationPrior) {
				deleteAllLocalizationPriors = true;
				break;
			}
		}
		
        if (visionEngine.getNbModelsInDB() != 0) {
            ArrayList<Integer> modelIDsToDelete = new ArrayList<Integer>();
            // Matching IDs are collected while the engine is locked, and deleted only after the
            // lock is released, so the remote-ID map is not changed while it is walked.
            visionEngine.lockEngine();
            Iterator<?> it = ((Iterable<?>) visionEngine.getModelsRemoteIDs()).iterator();
            // Get the list of all id to delete
            while (it.hasNext()) {
                StringUnsignedIntUnorderedMapIteratorElement i = (StringUnsignedIntUnorderedMapIteratorElement) it.next();
                VDARModel m = getModel(i.getValue());
                VDARModelImpl m2 = visionEngine.getModel(i.getValue());
                
                // Select the model for deletion unless it must be kept
                if (m != null && m2 != null && (modelsToKeep == null || !modelsToKeep.contains(m))) {
                    // && binds tighter than ||: a localization model matches whenever any
                    // localization prior was passed; otherwise its prior, rebuilt from the stored
                    // type and content, must equal one in the list.
                    if (m2.getPriorType().equals("LocalizationPrior") && deleteAllLocalizationPriors || m2.getPriorTypeContent() != null && priors.contains(VDARPrior.constructPriorFromInternalStruct(m2.getPriorType(), m2.getPriorTypeContent()))) {
                    	// This model matches one of the priors and should be deleted
                    	modelIDsToDelete.add((int)i.getValue());
                    }
                }
                // Each native model fetched in the loop is freed, whether it matched or not.
                if (m2 != null) {
                	m2.delete();
                }
            }
            visionEngine.unlockEngine();
            it = modelIDsToDelete.iterator();
            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                VDARModelImpl m = visionEngine.getModel(i);
                if (m != null) {
	                if (!visionEngine.deleteModel(m)) {
	                	Log.e(TAG, "Error while deleting model " + m.getModelID());
	                }
	                m.delete();
                }
            }
        }
    }
    
    /**
     * Retrieves a vector with all the ids of the models in the local database.
     * @return The ids of the models, or null if the VDARModelManager was not loaded
     **/
    public Vector<Long> getAllModelsIDs() {
        if (!isLoaded()) {
            return null;
        }
        Vector<Long> ret = new Vector<Long>();

        // IDs are copied while the engine is locked, so the returned vector is a snapshot that
        // later changes do not affect.
        visionEngine.lockEngine();
        for (Object e : visionEngine.getModelsIDs()) {
        	Long l = (Long) e;
        	ret.add(l);
        }
        visionEngine.unlockEngine();

        return ret;
    }
    
    /**
     * Retrieves a VDARModel object corresponding to the supplied remote id.
     * <p>This method can be used to check if a specific VDARModel has already been downloaded or not.</p>
     *
     * @param remoteID The VDARModel which should be retrieved.
     * @return The VDARModel corresponding to the supplied id or null if it was not found.
     * @see VDARModelManager#getModel(long)
     **/
    public VDARModel getModel(String remoteID) {
    	// Maps the remote ID to a local ID and then uses getModel(long), so the cached wrapper is
    	// shared; returns null before loading.
    	VDARModel model = null;
    	if (isLoaded()) {
	    	synchronized(this) {
	           VDARModelImpl m = visionEngine.getModelForRemoteID(remoteID);
	           if (m != null) {
	               model = getModel(m.getModelID());
	           }
	    	}
    	}
    	return model;
    }
    
    /**
    * Helper method to check if a model should be synchronized with the remote server.
    *
    * @param remoteID The remote ID of the model.
    * @param timestamp The timestamp of the model.
    * @return True if the VDARModel should be synced and false otherwise or if the VDARModelManager was not loaded.
    **/
    public boolean shouldUpdateModel(String remoteID, long timestamp) {
    	if (!isLoaded())
    		return false;
    	else
        	return visionEngine.shouldUpdateRemoteModel(remoteID, timestamp);
    }

    /**
    * Opens a URL in the internal browser on top of the current application.
    * @param url The url that should be opened.
    **/
    public void openURLInInternalBrowser(URL url) {
    	PlatformHelper.openURL(url.toString(), true, false, true, null);
    }

    /**
    * Saves the current state of the models database. The cached models are pruned first.
    * @return True if the models could be properly stored and false otherwise.
    **/
    public boolean saveModels() {
        // The wrapper cache is cleared and the engine pruned before the database is written.
        boolean shouldContinue = false;
        if (isLoaded()) {
        	pruneModels();
        	shouldContinue = visionEngine.saveDB();
        }
        return shouldContinue;
    }
    
    /**
     * Maps the whole file and decodes it with the default charset, matching how startManager
     * writes the version with getBytes(); returns null when the file is missing or cannot be read.
     */
    private static String readFile(String path) {
    	FileInputStream stream;
    	try {
    		stream = new FileInputStream(new File(path));	
    	}
    	catch (FileNotFoundException e) {
    		return null;
    	}
		try {
		  FileChannel fc = stream.getChannel();
		  MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		  return Charset.defaultCharset().decode(bb).toString();
		}
		catch (IOException e) {
			return null;
		}
		finally {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignore close failures
			}
		}
	}
    
    /**
     * Creates the VDARModelManager associated with an activity, or returns the existing one.
     * <p>If the stored SDK version differs from the current one, the local database directory is removed first.</p>
     * @param activity The activity associated with this recognition session
     * @param localDBDir The directory where the local database of the SDK should be placed.
     * @param featureRights An enum set specifying which features are used by the VDARSDK instance.
     * @param apiKey Your API Key for the application.
     * @return The VDARModelManager of this application.
    **/
    public static final VDARModelManager startManager(Activity activity, String localDBDir, EnumSet<FeatureRights> featureRights, final String apiKey) {
		// Only the first call's arguments are used; later calls return the existing instance and
		// ignore them.
		if (instance == null) {
			synchronized (VDARModelManager.class) {
				if ( instance == null ) {
					String vdarsdkVersionNumber = getStoredVersionNumber(activity);
					// A missing or different stored SDK version, such as on the first run, removes
					// the whole local database directory before the engine opens it.
					if (vdarsdkVersionNumber == null || !vdarsdkVersionNumber.equals(getSDKVersion())) {
						// The SDK version number has changed, we should remove the actual database to avoid possible conflicts (at this point, we are on the GUI thread)
						PlatformHelper.removeEntireDirectory(localDBDir);
					}
			        setStoredVersionNumber(activity);
			        
					File localDBDirFile = new File ((localDBDir+"/"));
					
					File appVersionID = new File(localDBDir + "/appVersion.txt");
					
					boolean shouldReload = true;
					PackageManager manager = activity.getPackageManager();
					
					// Acquire version ID for current APK.
					String currentVersion = "Unknown";
					try {
						// The stored app version looks like "2.1-21" for versionName 2.1 and
						// versionCode 21.
						currentVersion = manager.getPackageInfo(activity.getPackageName(), 0).versionName + "-" + manager.getPackageInfo(activity.getPackageName(), 0).versionCode;
					}
					catch (Exception e) {
						
					}
                    
					if (appVersionID.exists()) {
						// Retrieve the last stored version ID.
						String versionString = readFile(appVersionID.getAbsolutePath());
						// An unchanged app version skips recreating the directory and rewriting
						// the file.
						if (versionString != null && currentVersion != null && currentVersion.equals(versionString)) {
							shouldReload = false;
						}
					}
					
					// If the stored app version is missing or has changed, create the directory and store the current version.
					
					if (shouldReload) {
                        localDBDirFile.mkdirs();
						// "Unknown" is never stored, so the next start compares again and tries to
						// write a real value.
						if (currentVersion != null && !currentVersion.equals("Unknown")) {
	                        try {
		                        // Store current app version if valid.
		                        FileOutputStream streamOutputVersion = new FileOutputStream(appVersionID);
		                        streamOutputVersion.write(currentVersion.getBytes());
		                        streamOutputVersion.close();
	                        }
	                        catch (IOException e) {
	                            Log.e(TAG, "Unable to load vision data file resource:");
					            Log.e(TAG, Log.getStackTraceString(e));
	                        }
                        }
					}
					instance = new VDARModelManager(activity, localDBDir, featureRights, apiKey);
				}
			}
		}
    	return instance;
    }
    
    /**
     * Same as {@link #startManager(Activity, String, EnumSet, String)}; the visionDataResourceID argument is ignored.
     * @param activity The activity associated with this recognition session
     * @param localDBDir The directory where the local database of the SDK should be placed.
     * @param visionDataResourceID Ignored.
     * @param featureRights An enum set specifying which features are used by the VDARSDK instance.
     * @param apiKey Your API Key for the application.
     * @return The VDARModelManager of this application.
    **/
    public static final VDARModelManager startManager(Activity activity, String localDBDir, int visionDataResourceID, EnumSet<FeatureRights> featureRights, final String apiKey) {
        // Delegates with the resource ID dropped.
        return startManager(activity, localDBDir, featureRights, apiKey);
    }
    
    /**
     * Returns the current VDARModelManager running for this application.
     * <p> Only one VDARModelManager instance can be running for a single application. After the first creation, this method always returns the same value.</p>
     * @return The VDARModelManager associated for this application.
     */
    public static final VDARModelManager getInstance() {
        // Null until startManager has run.
        return instance;
    }
    
    VDARCertificateRights getCertificateRights() {
    	// Null before loading; treatFrame reads it only after a detection, when the engine exists.
    	return (!isLoaded()) ? null : visionEngine.getCertificate().getRights();
    }

	/**
	 * Infers the natural orientation: a display at rotation 0 or 180 that shows landscape, or at
	 * 90 or 270 that shows portrait, is naturally landscape.
	 */
	private int getDeviceDefaultOrientation() {

		WindowManager lWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		Configuration cfg = activity.getResources().getConfiguration();

		Log.v(TAG, "Config orientation: " + cfg.orientation);
		int lRotation = lWindowManager.getDefaultDisplay().getRotation();
		Log.v(TAG, "Default display orientation: " + lRotation);
		
		if (((lRotation == Surface.ROTATION_0 || lRotation == Surface.ROTATION_180) && (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)) || 
				((lRotation == Surface.ROTATION_90 || lRotation == Surface.ROTATION_270) && (cfg.orientation == Configuration.ORIENTATION_PORTRAIT)))
			return Configuration.ORIENTATION_LANDSCAPE;
		else 
			return Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * A naturally landscape device is treated as a tablet; the screen layout value is only logged.
	 */
	boolean isTablet() { 
		Log.v(TAG, "Screen layout value: " + (activity.getResources().getConfiguration().screenLayout));
		return (getDeviceDefaultOrientation() == Configuration.ORIENTATION_LANDSCAPE);
	}
    
    private void processSpecialCode(ArrayList<VDARCode> codes) {
    	
    	for (VDARCode code : codes) {
    		if (code.isSpecialCode()) {
    			// The first 10 characters are skipped and the rest is split on "/"; codes with
    			// fewer than two parts are ignored.
    			String queryString = code.getCodeData().substring(10);
    			String comp[] = queryString.split("/");
    			
    			if (comp.length >= 2) {
	    			final String action = comp[0];
	    			final String value = comp[1];
	    			
	    			// An "mdl" action fetches the remote model named by the second part, which
	    			// must be longer than 2 characters; errors are only logged.
	    			if (action.equals("mdl") && value.length() > 2) {
	    				PlatformHelper.vibrate();
	    				
	    				VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(value, new Observer() {
	    					
	    					@Override
	    					public void update(Observable observable, Object data) {
	    						VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;	
	    						if (info.isCompleted() && info.getError() != null) {
	    							Log.e(TAG,"Error while fetching remote model " + value + " from QR Code: "+info.getError());
	    						}
	    					}
	    				});
	    			}
	    			else if (action.equals("tsc") && value.length() > 0) {
	    				// At least one tag should be given
	    				final ArrayList<VDARPrior> priors = new ArrayList<VDARPrior>();
	    				// For "tsc", every part after the action becomes a tag prior, so "tsc/a/b"
	    				// syncs the models tagged a and b; empty parts are skipped.
	    				for (int i = 1 ; i < comp.length; i++) {
							String tagStr = comp[i];
							if (tagStr != null && tagStr.length() > 0)
								priors.add(new VDARTagPrior(tagStr));
	    				}
	    				if (priors.size() > 0) {
	    					PlatformHelper.vibrate();
		    				VDARRemoteController.getInstance().sycnRemoteModelsAsynchronouslyWithPriors(priors, new Observer() {
		    					@Override
		    					public void update(Observable observable, Object data) {
		    						VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;	
		    						if (info.isCompleted() && info.getError() != null) {
		    							Log.e(TAG,"Error while syncing remote models from priors "+priors+" from QR Code: "+info.getError());
		    						}
		    					}
		    				});
	    				}
	    				
	    			}
	    			else if (queryString.equals("switchtest/token/fwjfeijrf536")) {
	    				PlatformHelper.vibrate();
	    				boolean useTestServer = false;
	    				if (!VDARRemoteController.getInstance().isUsingRemoteTestServer()) {
	    					useTestServer = true;
	    				}
	    				VDARRemoteController.getInstance().setUseRemoteTestServer(useTestServer);
	    				PlatformHelper.showAlert(useTestServer ? "This application is now using Ixtanix AR test servers." : "This application is now using Ixtanix AR production servers.", "Test mode");
	    			}
	    			else if (queryString.equals("dltestmodel/token/fwjfeijrf536")) {
	    				PlatformHelper.vibrate();
	    				PlatformHelper.showAlert("Test models will be downloaded. A new message will appear when the download is finished.", "Test mode");
	    				ArrayList<VDARPrior> tagTest = new ArrayList<VDARPrior>();
	    				tagTest.add(new VDARTagPrior("testmodel.dtzrnbzrutz45674564"));
	    				VDARRemoteController.getInstance().sycnRemoteModelsAsynchronouslyWithPriors(tagTest, new Observer() {
	    					
	    					@Override
	    					public void update(Observable observable, Object data) {
	    						VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
	    						if (info.isCompleted()) {
	    		    				PlatformHelper.showAlert("Test models have been download. You can now follow the test procedure.", "Test mode");
	    		    			}
	    					}
	    				});
	    			}
    			}
    		}
    	}
    }
    
    /**
     * A copy is taken under the monitor so receivers can register or unregister inside callbacks
     * without a ConcurrentModificationException.
     */
    private synchronized ArrayList<VDARModelManagerEventReceiver> copyEventReceivers() {
    	return new ArrayList<VDARModelManagerEventReceiver>(eventReceivers);
    }
    
    /**
     * Runs one frame through the engine, then reports model changes: on detection the previous
     * model is lost first, then the new one recognized; on loss the current model, possibly null,
     * is reported; tracking with no current model counts as a fresh recognition.
     */
    private void treatFrame(VDARImage frame, double currentTime) {
    	visionEngine.processNewFrame(frame, currentTime, recResult);
        
        VDARModelImpl recognized = recResult.getModel();
        if (recResult.getState().equals(RecognitionState.STATE_MODEL_DETECTED)) {
        	// Report the previous model as lost before handling the new detection
        	VDARModel mm = null; 
        	synchronized (this) {
        		if (currentModel != null) {
        			mm = currentModel;
        		}
			}
        	if (mm != null) {
        		for (VDARModelManagerEventReceiver r : copyEventReceivers()) {
            		r.onModelLost(currentModel);
            	}
        		synchronized (this) {
        			currentModel = null;
				}
        		
        	}
        	
        	VDARModel m = getModel(recognized.getModelID());
        	if (m == null)  {
        		Log.e(TAG,"Internal error: model "+recognized.getModelID()+" was detected but not found.");
        	}
        	else {
        		synchronized (this) {
        			currentModel = m;
				}
	        	// Detection hits are sent only when the certificate grants visual click
	        	// notifications.
	        	if (getCertificateRights().getSendVisualClickNotifications()) {
	        		VDARRemoteController.getInstance().sendDetectionHitForModel(m);
	        	}
    			// Stored in whole seconds, so 12,345 ms becomes 12.
    			recognized.setLastDetectedTime(Calendar.getInstance().getTime().getTime()/1000);
    			m.updateRuntimeAttributes(recognized);
    			
    			// Lets the preview timer start counting sent frames once a model was detected
    			// during preview.
    			if (previewedModel != null)
    				prevModelRecognized = true;
    			
	        	for (VDARModelManagerEventReceiver r : copyEventReceivers()) {
	        		r.onModelRecognized(m);
	        	}
        	}
        }
        else if (recResult.getState().equals(RecognitionState.STATE_MODEL_LOST)) {
        	VDARModel m = null; 
        	synchronized (this) {
        		m = currentModel;
        	}
        	for (VDARModelManagerEventReceiver r : copyEventReceivers()) {
        		r.onModelLost(m);
        	}
        	synchronized (this) {
        		currentModel = null;
			}
        }
        else if (recResult.getState().equals(RecognitionState.STATE_MODEL_TRACKING)) {
        	boolean hasModel = false;
        	synchronized (this) {
        		if (currentModel != null) {
        			hasModel = true;
        		}
			}
        	// After clearCurrentDetection the engine may still be tracking; this re-announces the
        	// tracked model as recognized.
        	if (!hasModel) {
        		VDARModel m = getModel(recognized.getModelID());
            	if (m == null)  {
            		Log.e(TAG,"Internal error: model "+recognized.getModelID()+" was detected but not found.");
            	}
            	else {
            		synchronized (this) {
	        			currentModel = m;
            		}     
		        	if (getCertificateRights().getSendVisualClickNotifications()) {
        				VDARRemoteController.getInstance().sendDetectionHitForModel(m);
		        	}

        			recognized.setLastDetectedTime(Calendar.getInstance().getTime().getTime()/1000);
        			m.updateRuntimeAttributes(recognized);
    	        	for (VDARModelManagerEventReceiver r : copyEventReceivers()) {
    	        		r.onModelRecognized(m);
    	        	}
            	}
        	}
        }
        
        // Releases the result's model before the next frame reuses recResult.
        recResult.releaseModel();
        
        // The flag is read without the monitor here, while its setter writes under it.
        if (enableCodesRecognition) {
        	VDARCodeImplVector v = visionEngine.recognizeCodes();
        	if (v != null) {
    			codes.clear();
    			
    			Iterator<?> it = v.iterator();
    			while (it.hasNext()) {
    				Object o = it.next();
    				if (o != null && o instanceof VDARCodeImpl) {
    					// Each native code is wrapped in a VDARCode and then freed, and the vector
    					// is freed after the loop.
    					codes.add(new VDARCode((VDARCodeImpl)o));
    					((VDARCodeImpl)o).delete();
    				}
    			}
            	v.delete();
            	
    			if (codes.size() > 0) {
    				// The background thread gets a clone, so the next frame's codes.clear() cannot
    				// change the list it walks.
    				final ArrayList<VDARCode> copyCodes = (ArrayList<VDARCode>) codes.clone();
    				new Thread(new Runnable() {
    					public void run() {
    						// Process the special code
    			        	processSpecialCode(copyCodes);
    			        	
    			        	for (VDARCode c : copyCodes) {
	    			        	if (c != null && c.getCodeType().equals(VDARCodeType.VDAR_CODE_TYPE_QRCODE) && c.getCodeData() != null) {
	        						VDARRemoteController.getInstance().sendDetectionHitForQRCode(c.getCodeData());
	        					}
    			        	}
    					}
    				}).start();
    				
    				synchronized (this) {
	    				for (VDARModelManagerEventReceiver r : eventReceivers) {
	    					// Receivers get the live codes list, which the next frame clears and
	    					// refills.
	    					r.onCodesRecognized(codes);
	    				}
    				}
    			}
        	}
        }
    }
    
	@Override
	public void processNewImageFrame(final VDARFrame openGLFrame, final double currentTime) {
		// Frames before loading are dropped, and the first frame after loading sizes internalFrame
		// for all later frames.
		if (isLoaded() == false)
			return;
		
		if (internalFrame == null) {
        	internalFrame = new VDARImage(openGLFrame.getWidth(),openGLFrame.getHeight());
        	// Make the VDAR SDK expect images that are large enough
        	VDARCamera.get().setCameraDeviceFrameSize(internalFrame.height(), internalFrame.width());
        }
		synchronized (this) {
        	// While a preview is active the method returns before recognition and before the frame
        	// receiver is called, so only the timer drives rendering.
        	if (yPreviewFrame != null && uvPreviewFrame != null) {
        		// The preview should override the camera display for now
                return;
	    	}
        }

		// The runnable unlocks internalFrame after treatFrame, which lets the next camera frame be
		// taken.
		final Runnable r = new Runnable() {
			public void run() {
				if (openGLFrame.getFrameBuffer() != null) {
		        	internalFrame.setData(openGLFrame.getFrameBuffer());
		        }
				treatFrame(internalFrame, currentTime);
		        internalFrame.unlock();
			}
		};
   
        if (renderingStarted.get()) {
        	if (openGLFrame.getFrameBuffer() == null) {
        		internalFrame.setDataNormalArray(openGLFrame.getStandardBuffer());	
        	}
        
	        // When the previous frame still holds the lock, this frame is skipped for recognition
	        // but still reaches the frame receiver below.
	        if (internalFrame.tryLock()) {
	        	boolean asyncUpdate;
	        	synchronized (this) {
	        		// With no current model and an empty queue, the frame is processed on the
	        		// single worker; while a model is tracked, it is processed on the calling
	        		// thread so tracking stays in step with display.
	        		asyncUpdate = (currentModel == null && recognitionTask.getQueue().size() == 0);
	        	}
	        	if (asyncUpdate) {
	        		// Process the frame treatment asynchronously (only if there is not current model detected)	
	        		recognitionTask.execute(r);
	        	}
	        	else {
	        		r.run();
	        	}
			}
        }
        
        // Compute the homography
        VDARMatrix3x3 m = visionEngine.getPoseAggregator().getCurrentHomography();
        
        // The receiver always gets the camera frame with the latest homography, whether or not
        // recognition ran on it.
        synchronized (frameReceiverLock) {
        	if (frameReceiver != null) {
        		frameReceiver.didCaptureAndProcessedFrame(openGLFrame,m);
        	}
        }
        
	}
	
     /**
      * Stores the value of the current VDARSDK version number in the application's storage
      * 
      * @param activity the activity used to access the application's storage.
      */
     public static void setStoredVersionNumber(Activity activity) {
         // Written to private app storage; startManager compares it with the running version to
         // decide whether to wipe the database.
         String versionString = "Unknown";
         try {
             versionString = getSDKVersion();
         }
         catch (Exception e) {
             
         }
         try {
             FileOutputStream fos = activity.openFileOutput("VDARSDKVersionNumber", Context.MODE_PRIVATE);
             fos.write(versionString.getBytes());
             fos.close();
         } catch (Exception e) {
             Log.e(TAG, "Error while saving VDARSDK version number:");
             Log.e(TAG, Log.getStackTraceString(e));
         }
     }
     
     /**
      * Returns the VDARSDK version stored in the device's application storage
      * 
      * @param activity the activity used to access the application's storage.
      * @return the stored version, or null if it cannot be read
      */
     public static String getStoredVersionNumber(Activity activity) {
         // Reads 512-byte chunks until read returns 0 or -1; any exception, such as a missing file
         // on first start, yields null, which startManager treats as a changed version.
         String s = null;
         try {
             ByteArrayOutputStream out = new ByteArrayOutputStream();
             FileInputStream fos = activity.openFileInput("VDARSDKVersionNumber");
             byte[] buf = new byte[512];
             int read;
             do {
                 read = fos.read(buf);
                 if (read > 0) {
                     out.write(buf,0,read);
                 }
             }
             while (read > 0);
             fos.close();
             
             s = out.toString();
         } catch (Exception e) {

         }
         return s;
     }
     
     /**
      * Called by the native rendering engine: an empty state hides annotations and a full state
      * presents them; other states are ignored.
      */
     private class RenderingCallback extends RenderingCallbackJava {
		@Override
		public void run(RenderingState state) {
			for (VDARModelManagerEventReceiver r : eventReceivers) {
				switch (state) {
				case RENDERING_EMPTY:
					r.onAnnotationsHidden();
					break;
				case RENDERING_FULL:
					r.onPresentAnnotations();
					break;
				default:
					break;
				}
			}
		}
     }
}
