/*
 * Augmented-reality camera screen built on VDARModelManager. onCreate starts the manager with a
 * models folder under the app's files, enables code recognition, queues a model sync, and stacks
 * the camera, annotation and overlay views. onResume restarts the camera stream and localization,
 * syncs again, registers this activity for events and sends tracking; onPause undoes these steps.
 * Location updates trigger syncs with a location prior, and recognized ordinary codes are opened
 * as URLs. tutoOpen tracks whether the help bubble is shown.
 */
package com.ldf.elle.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ldf.elle.model.CustomWebBrowser;
import com.evriza.capptain.android.sdk.CapptainAgent;
import com.ixtanix.android.vdarsdk.DeviceCameraImageSender;
import com.ixtanix.android.vdarsdk.VDARAnnotationView;
import com.ixtanix.android.vdarsdk.VDARCode;
import com.ixtanix.android.vdarsdk.VDARLocalizationManagerEventReceiver;
import com.ixtanix.android.vdarsdk.VDARLocalizationPrior;
import com.ixtanix.android.vdarsdk.VDARModel;
import com.ixtanix.android.vdarsdk.VDARModelManager;
import com.ixtanix.android.vdarsdk.VDARModelManagerEventReceiver;
import com.ixtanix.android.vdarsdk.VDARPrior;
import com.ixtanix.android.vdarsdk.VDARRemoteController;
import com.ixtanix.android.vdarsdk.VDARTagPrior;
import com.xiti.android.XitiTag;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MagPlusActivity extends Activity implements
		VDARModelManagerEventReceiver, VDARLocalizationManagerEventReceiver {
	/**
	 * The tag used to identify log messages.
	 */
	private static final String TAG = "MyRemoteARApplicationActivity";
	private static final String MY_SDK_LICENSE_KEY = "YOUR_SDK_LICENSE_KEY";

	/**
	 * Default tag list, used when no "tags" preference has been saved.
	 */
	public static final String TAG_MODEL = "Elle";
	
	/**
	 * Stays null if DeviceCameraImageSender construction fails in setupAnnotationView. onPause and
	 * onDestroy check for null; in onResume the failure shows the fatal-error dialog.
	 */
	private DeviceCameraImageSender imageSender = null;
	private VDARAnnotationView annotationView = null;

	/**
	 * Starts true, assuming the help bubble is visible when the overlay layout first appears.
	 */
	private boolean tutoOpen = true;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String filesPath = getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// Model storage folder inside the app's private files directory.
		String filesPathWithModels = filesPath + "/models";

		VDARModelManager.startManager(this, // Set a context
				filesPathWithModels, // The folder where to store the models
										// (needs to be writable)
				VDARModelManager.FeatureRights.STANDARD_FEATURES, // Features to
																	// activate
																	// (goes
																	// with
																	// the sdk
																	// key)
				MY_SDK_LICENSE_KEY // Unique license key to activate the
									// features associated with the key
		);

		// Inform the model manager of the current activity (needed for example
		// to launch camera etc)
		VDARModelManager.getInstance().setActivity(this);

		// Enable QR code recognition
		VDARModelManager.getInstance().setEnableCodesRecognition(true);

		// Set the webkit activity used to open web content
		VDARModelManager.getInstance().setCustomWebviewActivityClass(
				CustomWebBrowser.class);

		// Set tags and models filters
		synchronize(null);

		// Enable AR
		setupAnnotationView();

		// Devices below OpenGL ES 2.0 get the error dialog, whose OK button finishes the activity.
		if (!isOpenGLAvaible()) {
			onFatalError("Rendu visuel impossible.");
		}

		// This view exists only because setupAnnotationView added the mag overlay layout, so that
		// call must come first.
		ImageButton buttonClose = (ImageButton) findViewById(R.id.imageFermer);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						WheelMenuView.class);
				// Returns to the wheel menu at position 5 and finishes this activity.
				intent.putExtra("wheelPosition", 5);
				startActivity(intent);
				finish();
			}
		});

		ImageView tuto = (ImageView) findViewById(R.id.bulle_tuto);
		tuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tutoOpen = false;
				findViewById(R.id.bulle_tuto).setVisibility(View.GONE);
			}
		});
		
		ImageView plus = (ImageView) findViewById(R.id.picto_gris_elle_plus);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the help bubble and keeps tutoOpen in step with its visibility.
				if (tutoOpen) {
					tutoOpen = false;
					findViewById(R.id.bulle_tuto).setVisibility(View.GONE);
				} else {
					tutoOpen = true;
					findViewById(R.id.bulle_tuto).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the camera after the activity is destroyed.
		if (imageSender != null)
			imageSender.destroyDeviceCamera();
	}

	/**
	 * Method called to synchronize with given tags and localization. May be null
	 */
	private void synchronize(final VDARLocalizationPrior locPrior) {
		// Tags come from a private preferences file named after the package plus ".tagsettings",
		// separated by ";". "Elle;Mode" gives two tag priors; the default "Elle" gives one.
		SharedPreferences prefs = getSharedPreferences(getApplicationInfo().packageName + ".tagsettings", Context.MODE_PRIVATE);
		final String tags_str = prefs.getString("tags", TAG_MODEL);
		final String[] tags = tags_str.split(";");

		// This runnable ensures that the models will be syncrhonized only after
		// the models have been fully loaded.
		VDARModelManager.getInstance().addNewAfterLoadingTask(
				new Runnable() {
					@Override
					public void run() {
						// The priors are built when the task runs, which addNewAfterLoadingTask
						// puts after model loading.
						ArrayList<VDARPrior> priors = new ArrayList<VDARPrior>();

						Log.v(TAG, "Starting sync with " + tags_str);
						
						for (String t : tags) {
							priors.add(new VDARTagPrior(t));
						}
						
						// A location prior is present only when the sync comes from
						// onLocalizationUpdate.
						if (locPrior != null)
							priors.add(locPrior);
						
						// Start remote synchronization
						VDARRemoteController.getInstance()
								.sycnRemoteModelsAsynchronouslyWithPriors(
										priors, new Observer() {

											@Override
											public void update(
													Observable arg0,
													Object _updateInfo) {
												VDARRemoteController.ObserverUpdateInfo updateInfo = (VDARRemoteController.ObserverUpdateInfo) _updateInfo;

												// Only the completed update hides the loading
												// indicator, through runOnUiThread because views
												// must change on the UI thread.
												if (updateInfo.isCompleted()) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															setRunVisibility();
														}
													});

													Log.v(TAG,
															"Done syncing. Synced "
																	+ updateInfo.getFetchedModels()
																		.size()
																	+ " models:");
													for (VDARModel model : updateInfo.getFetchedModels()) {
														Log.v(TAG,
																model.getName());
													}
												}
											}
										});
					}

				});

	}

	private boolean isOpenGLAvaible() {
		// Check if the system supports OpenGL ES 2.0.
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();

		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0, and
		// 0x30000 (3.0) also passes.
		if (configurationInfo.reqGlEsVersion >= 0x20000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hides the progress indicator once the sync completes.
	 */
	private void setRunVisibility() {
		findViewById(R.id.progressLoading)
				.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the camera stream and annotation rendering before unregistering and stopping
		// localization.
		if (imageSender != null)
			imageSender.stopImageStream();

		if (annotationView != null)
			annotationView.onPause();

		try {
			// An exception while unregistering is printed and the rest of the pause still runs.
			VDARModelManager.getInstance().unregisterEventReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VDARModelManager.getInstance().getLocalizationManager()
				.stopLocalization();
		
		// Closes the Capptain activity session opened in onResume.
		CapptainAgent.getInstance(getApplicationContext()).endActivity();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// A null annotationView or imageSender raises an exception here, which is reported as
			// a fatal error.
			annotationView.onResume();
			imageSender.startImageStream();
		} catch (Exception e) {
			onFatalError("Rendu visuel impossible.");
		}

		VDARModelManager.getInstance().getLocalizationManager()
				.startLocalization();
			
		// Set tags and models filters
		synchronize(null);
		
		// Both onCreate and onResume call synchronize, so a first start queues two sync tasks.
		VDARModelManager.getInstance().registerEventReceiver(this);
		
		XitiTag.init(getApplicationContext(),getString(R.string.XITI_SERVER),getString(R.string.XITI_ID),"12");
		XitiTag.tagPage("Mag+");
		
		// Capptain is told this user reached the augmented-reality feature.
		Bundle appInfo = new Bundle();
		appInfo.putBoolean("realite_augmente",true);
			//Capptain
			CapptainAgent.getInstance(getApplicationContext()).sendAppInfo(appInfo);
			//Capptain Start Activity
			CapptainAgent.getInstance(this).startActivity(this, "Mag+", null);
	}

	@SuppressLint("NewApi")
	private void setupAnnotationView() {
		// Camera preview surface, only needed without direct rendering
		SurfaceView glview = null;
		
		try {
			// Without direct rendering, a push-buffer SurfaceView becomes the content view for the
			// camera preview. Otherwise glview stays null and is passed as such.
			if (!DeviceCameraImageSender.doesSupportDirectRendering()) {
				glview = new SurfaceView(this);
				glview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				setContentView(glview);
			}
			
			// A failure is logged only, which leaves imageSender null.
			imageSender = new DeviceCameraImageSender(glview);
			
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		// Views added later are drawn on top: the annotation view covers the camera, and the mag
		// overlay covers both. The media-overlay Z order puts the annotation surface above the
		// preview surface.
		annotationView = new VDARAnnotationView(this);
		annotationView.setZOrderMediaOverlay(true);
		addContentView(annotationView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		View over = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mag, null);
		addContentView(over, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Hands the camera sender to the manager, null if construction failed.
		VDARModelManager.getInstance().setImageSender(imageSender);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Asks the model manager to free memory when the system reports low memory.
		if (VDARModelManager.getInstance() != null)
			VDARModelManager.getInstance().releaseMemory();
	}

	@Override
	public void onModelRecognized(final VDARModel model) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both recognition and loss only hide the loading indicator.
				findViewById(R.id.progressLoading).setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onModelLost(final VDARModel model) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.progressLoading).setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCodesRecognized(final ArrayList<VDARCode> codes) {
		Log.v(TAG, "Code recongized:");
		Log.v(TAG, "" + codes);
		
			// Open non-special codes as URLs
		for (final VDARCode c: codes)
			if (!c.isSpecialCode()) {
				// Special codes are skipped; every other code's data is parsed as a URI.
				final Uri u = Uri.parse(c.getCodeData());
				
				if (u != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
							    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, u);
							    VDARModelManager.getInstance();
							    // Opens the URI through the activity the SDK holds. If that fails,
							    // for example when no app handles the URI, a dialog shows the raw
							    // code data.
							    VDARModelManager.getAndroidActivity().startActivity(browserIntent);
							} catch (Exception e) {
								new AlertDialog.Builder(MagPlusActivity.this)
								.setTitle("QR Code")
								.setMessage(
										"Invalid URL in recognized QR Code: "
												+ c.getCodeData())
								.setNeutralButton("OK",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
							}
						}
					});
				}
			}
	}

	@Override
	public void onFatalError(final String errorDescription) {
		// The dialog is built on the UI thread, and its OK button closes this activity. Any
		// exception while showing it is ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					new AlertDialog.Builder(MagPlusActivity.this)
							.setTitle("Erreur du système de réalité augmentée.")
							.setMessage(errorDescription)
							.setNeutralButton(
									"OK",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											MagPlusActivity.this.finish();
										}
									}).show();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onLocalizationUpdate(float lat, float lng, float maxDistance) {
		// Each location update starts a new sync that combines the saved tags with this location.
		VDARLocalizationPrior localizationPrior = new VDARLocalizationPrior(lat, lng, maxDistance);
		synchronize(localizationPrior);
	}

	@Override
	public void onAnnotationsHidden() {
	}

	@Override
	public void onPresentAnnotations() {
	}
}
