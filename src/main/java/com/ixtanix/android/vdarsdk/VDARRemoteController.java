/*
 * Talks to the remote API server for the SDK. It wraps each call in a JSON request envelope, sends
 * it through a VDARDownload downloader, parses the JSON answer and reports to an Observer through
 * a mutable ObserverUpdateInfo. Model syncs and queued single-model fetches run on a one-thread
 * executor. Each queued task blocks its worker on a lock until the download callback signals the
 * end, so remote tasks run strictly one at a time. Aggregate progress is computed from the
 * nbTaskDone/nbTotalTask counters and pushed to progress listeners on the UI thread. Statistics
 * calls such as hits and runtime only log the server answer.
 */
package com.ixtanix.android.vdarsdk;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.VDARModelImpl;
import com.ixtanix.android.vdarsdk.json.JSONArray;
import com.ixtanix.android.vdarsdk.json.JSONObject;
import com.ixtanix.android.vdarsdk.json.parser.JSONParser;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton reached through getInstance; the private constructor below keeps other code from
 * building a second instance with its own queue and counters.
 */
final public class VDARRemoteController extends Observable {

	/**
	 * Type of possible image request to the remote.
	 * @see VDARRemoteController#fetchRemoteModelImageAsynchronously(String, VDARModelImageType, Observer)
	 *
	 */
	enum VDARModelImageType {
		/**
		 * Request an image for thumbnail display.
		 */
		VDAR_IMAGE_THUMBNAIL,

		/**
		 * Requests an image of the model suitable for use on the device screen.
		 */
		VDAR_IMAGE_NORMAL,

		/**
		 * Request the tracking reference image of the model.
		 */
		VDAR_IMAGE_TRACKING
	}

	/**
	 * One instance is created per remote operation and mutated in place across every callback. The
	 * same observer therefore receives the same object many times with changing status, progress,
	 * error and result. An observer that keeps values must read them during the callback. Being a
	 * non-static inner class, it can only be created from inside the controller.
	 */
	public final class ObserverUpdateInfo {
		/**
		 * Value of the status attribute when it indicates that the task is
		 * completed.
		 */
		static public final int COMPLETED = 0;

		/**
		 * Value of the status attribute when it indicates that the task is
		 * still running.
		 */
		static public final int IN_PROGRESS = 1;

		/**
		 * The current status of the remote operation. It can theoretically be any value, but the following values are actually used in
		 * the current version:
		 * <ul>
		 * <li>{@link #COMPLETED}</li>
		 * <li>{@link #IN_PROGRESS}</li>
		 * </ul>
		 */
		int status;

		/**
		 * The progress of the operation between 0 and 100.
		 */
		float progress = 1;

		/**
		 * The error message in case an error occur
		 */
		String error = null;

		/**
		 * The returned object. It can be different kind of objects depending
		 * on the operation that is performing.
		 */
		private Object result = null;

		/**
		 * The list of fetched models.
		 */
		ArrayList<VDARModel> fetchedModels = new ArrayList<VDARModel>();

		/**
		 * @hide
		 */
		public int getStatus() {
			return status;
		}

		/**
		 * @hide
		 */
		public float getProgress() {
			return progress;
		}

		/**
		 * @return the list of fetched models. This method is meant to be used
		 * with {@link VDARRemoteController#sycnRemoteModelsAsynchronouslyWithPriors(ArrayList, Observer)} and
		 * {@link VDARRemoteController#fetchRemoteModelAsynchronously(String, Observer)}, that insert/update models.
		 */
		public ArrayList<VDARModel> getFetchedModels() {
			// Returns the live list, not a copy. The sync fills it with every kept or downloaded
			// model when it completes, and a single fetch adds the one inserted model, which may
			// be null.
			return fetchedModels;
		}

		/**
		 * The result type depends on the operation: byte[] for image and certificate fetches,
		 * String for scripts and for the device report's data, and null for metadata file
		 * downloads.
		 */
		Object getResult(){
			return result;
		}

		/**
		 * @return error message or null if not relevant
		 */
		public String getError() {
			return error;
		}

		/**
		 * @return true of the operation is completed, false if the remote operation is still running.
		 */
		public boolean isCompleted() {
			// Completion does not imply success. Every failure branch in this class also sets
			// COMPLETED, so callers must check getError as well.
			return status == COMPLETED;
		}
	}

	/**
	 * API version of the remote server
	 */
	final static int API_VERSION = 3;

	private final static String TAG = "VDARRemoteController";
	/**
	 * Compared in sendDetectionHitForModel against VDARModel.getTimeSinceLastDetection; a hit is
	 * sent only when that value is at least this threshold.
	 */
	private final static int DETECTION_TIME_HIT_THRESHOLD = 15; // 15s
	private static final String DEFAULT_REMOTE_API_SERVER = "ar.sdk-service.example/api/api.php";
	private static final String TEST_DEFAULT_REMOTE_API_SERVER = "test.sdk-service.example/api/api.php";
	/**
	 * Used only when the loaded certificate rights grant a custom server. Otherwise
	 * getRemoteAPIServer falls back to the default or test host.
	 */
	private String remoteAPIServer = DEFAULT_REMOTE_API_SERVER;

	// Request types
	final private static int REQUEST_NOTHING = 0;
	/**
	 * Request type codes are sent to the server as decimal strings in the "requestType" parameter,
	 * never as numbers.
	 */
	final private static int REQUEST_GET_MODEL_PACKAGE = 4;
	private static final int REQUEST_CERTIFICATE_SIGNATURE = 18;
	private static final int REQUEST_NOTIFICATION_SCRIPT = 28;
	private static final int REQUEST_STARTUP_SCRIPT = 20;

	final private static int REQUEST_REGISTER_REMOTE_NOTIFICATION = 15;
	final private static int REQUEST_STATS_MODEL_DETECTED = 17;
	final private static int REQUEST_DEVICE_INFO_REPORT = 22;
	final private static int REQUEST_STATS_QRCODE_DETECTED = 23;
	final private static int REQUEST_STATS_APPLICATION_RUN_TIME = 26;

	final private static int REQUEST_GET_IMAGE_THUMBNAIL = 9;
	final private static int REQUEST_GET_IMAGE_DEVICE_SCREEN = 24;
	final private static int REQUEST_GET_TRACKING_REF_IMAGE = 25;
	final private static int REQUEST_GET_MODEL_METADATA_FILE = 27;

	final private static int REQUEST_ADD_IMAGE = 1;
	final private static int REQUEST_DELETE_IMAGE = 2;
	final private static int REQUEST_ADD_IMAGE_PACKAGE = 7;
	final private static int REQUEST_GET_ANNOTATIONS_LIST = 8;
	final private static int REQUEST_GET_IMAGE = 12;
	final private static int REQUEST_GET_PARTIAL_MODEL_PACKAGE = 21;

	// Answer code
	final private static int ERROR_INVALID_ANSWER = 0;
	/**
	 * Answer codes are compared against the "status" field of the JSON answer. The model sync
	 * branches on ANSWER_OK and ERROR_NO_RESULT, and every other value is treated as a server
	 * error.
	 */
	final private static int ERROR_INVALID_REQUEST = 1;
	final private static int ERROR_NO_RESULT = 2;
	final private static int ERROR_INTERNAL_ERROR = 3;
	final private static int ANSWER_OK = 4;
	final private static int ERROR_IMAGE_NOT_ACCEPTABLE = 5;
	final private static int ERROR_UNAUTHORIZED = 6;

	/**
	 * Volatile is required for the double-checked locking in getInstance, so a thread that sees a
	 * non-null reference also sees a fully constructed controller.
	 */
	static private volatile VDARRemoteController instance = null;

	/**
	 * Used by parseDate for model timestamps. The ZZZ part reads the numeric zone offset from the
	 * string, and parseDate sets GMT on every call as the zone default.
	 */
	static private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);

	/**
	 * Switches both the host and the scheme. With the test server on, getRemoteAPIServer returns
	 * http even when a secure connection is requested, and the certificate request uses the test
	 * host.
	 */
	public void setUseRemoteTestServer(boolean flag){
		useTestServer = flag;
	}
	
	public boolean isUsingRemoteTestServer(){
		return useTestServer;
	}

    /**
     * List of listeners that are listening to progress changes.
     */
	private ArrayList<VDARRemoteControllerListener> progressListeners = new ArrayList<VDARRemoteControllerListener>();

	/**
	 * One worker thread with an unbounded queue: queued Runnables run strictly one after another
	 * in submission order. The wait in the wrapped tasks keeps this thread busy until the remote
	 * work really ends.
	 */
	private final ThreadPoolExecutor fetchAndSyncTasks = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * @hide
	 */
	public float getProgress() {
		// Synchronized on the controller so it reads the value written inside
		// updateGlobalProgress's synchronized block.
		synchronized (this) {
			return currentProgress;
		}
	}

	/**
	 * the current overall progression of recognition loading
	 */
	private float currentProgress = 0;

	/**
	 * @hide
	 */
	String currentFolder = null;
	
	/**
	 * @hide
	 */
	boolean recognitionEnabled = false;
	
	private boolean useTestServer = false;

	/**
	 * number of task that have been completed until now
	 */
	private int nbTaskDone = 0;
	
	/**
	 * number of tasks to complete
	 */
	private int nbTotalTask = 0;

	/**
	 * Maps the running task's 0–100 progress onto the whole batch. Example: nbTotalTask 4,
	 * nbTaskDone 1, current 50 gives 1/4 + 0.5 × 1/4 = 0.375, so 37.5. When the counts are equal,
	 * including both being 0, the result is 100. Listeners are notified asynchronously on the UI
	 * thread of the activity from VDARModelManager.
	 */
	final void updateGlobalProgress(float currentTaskProgress) {
		fetchAndSyncTasks.getQueue().size();

		// Read before posting to the UI thread, so each notification carries the flag as it was at
		// this progress point, not as it is when the UI runnable runs later.
		boolean localRecognitionEnabled = this.recognitionEnabled;
		final float p;
		synchronized (this) {
			if (nbTaskDone!=nbTotalTask){
				// if it is not the last element, the progress value depends on the number of tasks done 
				currentProgress = (float)nbTaskDone / (float)nbTotalTask + currentTaskProgress / 100 * (1.0f/(float)nbTotalTask);
				currentProgress *= 100; // progress is always between 0 and 100
			} else
				// update is called one last time to notify that the task is done
				currentProgress = 100;

			// Copied inside the lock so the posted runnable reports exactly the value computed
			// here, even if another call changes currentProgress first.
			p = currentProgress;
		}
		
				// Every call posts a separate runnable, so listeners get one onSyncProgress per
				// update, in posting order, on the UI thread.
				VDARModelManager.getAndroidActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Locking the list stops addProgressListener and removeProgressListener
						// from changing it while it is being iterated.
						synchronized (progressListeners){
							for (VDARRemoteControllerListener l:progressListeners){
								l.onSyncProgress(VDARRemoteController.this, p, localRecognitionEnabled, currentFolder);
							}
						}
					}
				});
	}

	// Prevents from instantiation of VDARRemoteController
	private VDARRemoteController() {
	}

	/**
	 * Counts the task before it is enqueued, so progress computed by a running task already
	 * includes tasks waiting behind it. Example with two tasks queued: the first reports 100 while
	 * nbTaskDone is 0, giving 0/2 + 1 × 1/2 = 50%. The second then reaches 100% and the counters
	 * are reset to zero.
	 */
	private void addNewRemoteTask(final Runnable r){
		synchronized (this) {
			nbTotalTask++;
		}

		fetchAndSyncTasks.execute(new Runnable() { public void run() {
			r.run();
			
			// Called before nbTaskDone is incremented, so the finished task counts as a full step:
			// the result is (done + 1) / total.
			updateGlobalProgress(100);
			
			synchronized (VDARRemoteController.this) {
				nbTaskDone++;
			}

			// When the last counted task finishes, one final 100 is broadcast and both counters
			// are reset, so the next batch of tasks starts its percentage from zero.
			synchronized (VDARRemoteController.this) {
				if (nbTaskDone == nbTotalTask){
					updateGlobalProgress(100);

					// Counters and queue must agree. A task still queued at this point would have
					// been counted in nbTotalTask, so equal counts mean the queue is empty.
					if (fetchAndSyncTasks.getQueue().size() != 0)
						throw new InternalError("When no more task are counted, the queue should be empty.");

					// Reset counters
					nbTaskDone = nbTotalTask = 0;
				}
				}
			}});
	}

	String getRemoteAPIServer(boolean needSecureConnection){
		String prefix;
		if (needSecureConnection && !useTestServer)
			prefix = "https://";
		else
			prefix = "http://";

		if (!VDARModelManager.getInstance().isLoaded()) // Certificate not loaded yet
			return useTestServer ? prefix + TEST_DEFAULT_REMOTE_API_SERVER : prefix + DEFAULT_REMOTE_API_SERVER;
		else 
			return VDARModelManager.getInstance().getCertificateRights().getCustomServer() ? prefix + remoteAPIServer : useTestServer ? prefix + TEST_DEFAULT_REMOTE_API_SERVER : prefix + DEFAULT_REMOTE_API_SERVER;
	}
	
	/**
	 * The new host is ignored unless the current certificate rights allow a custom server. It
	 * takes effect only after the certificate has been loaded, because getRemoteAPIServer checks
	 * isLoaded first.
	 */
	void setRemoveAPIServer(String server){
		if (VDARModelManager.getInstance().getCertificateRights().getCustomServer()){
			remoteAPIServer = server;
		}
	}
	
	/**
	 * Adds a new listener for the progress of loading recognition.
	 * @param listener a listener of the progress of loading recognition.
	 */
	public void addProgressListener(VDARRemoteControllerListener listener){
		// Adding the same listener twice has no effect, so a listener receives each progress
		// update once.
		synchronized (progressListeners) {
			if (!progressListeners.contains(listener)){
				progressListeners.add(listener);
			}
		}
	}
	
	/**
	 * Removes a listener from the progress listener list.
	 * @param listener a listener of the progress of loading recognition.
	 */
	public void removeProgressListener(VDARRemoteControllerListener listener){
		synchronized (progressListeners) {
			progressListeners.remove(listener);
		}
	}

	/**
	 * Builds a valid request
	 * @param parameters other parameters to add to the root object
	 * @param reqData The req data object to send (can be an Hashmap of object or just a raw string stored under an empty key.)
	 * @param includeLocalizationInfo if true, localization information is sent (if available) and if false, it is not sent.
	 * @return a valid HTTP request, or null if no API key is available
	 */
	private HashMap<String, String> buildRequest(Map<String, Object> parameters, Map<String, Object> reqData, boolean includeLocalizationInfo){
		// Returns null when no API key is available. Callers pass that null straight to the
		// downloader. The wire form is a single form field "request" whose value is the JSON text
		// of the parameters plus client, OS, device, app, SDK, key and API version fields, with
		// the call data nested under "reqData".
		String apiKey = VDARModelManager.getInstance().getAPIKey();
		if (apiKey == null)
			return null;

		// An empty map lets the single-entry raw check below work the same way for a null
		// argument.
		if (reqData == null)
			reqData = new HashMap<String, Object>();

		JSONObject endMap = new JSONObject(parameters);
		endMap.put("clientID", "android/" + PlatformHelper.getDeviceUUID());
		endMap.put("osVersion", "android/" + Build.VERSION.CODENAME + "/" + Build.VERSION.RELEASE);
		endMap.put("deviceType", "android/" + PlatformHelper.getDeviceModel());
		endMap.put("remoteAppID", "android/" + PlatformHelper.getAppID());
		endMap.put("remoteAppVersion", PlatformHelper.getAppVersion());
		endMap.put("sdkVersion", VDARModelManager.getSDKVersion());
		endMap.put("remoteAPIKey", apiKey);
		// Sent as a string, like all request codes, rather than as a JSON number.
		endMap.put("apiVersion", ""+API_VERSION); // API version is always set to API_VERSION

		// A map whose only entry has the empty key "" is the raw form: its value is sent alone as
		// reqData. userLang is skipped for it so it stays single-entry. Raw callers must also pass
		// false for localization, since added coordinates would turn it back into a normal map.
		if (reqData.size() != 1 || ((String)((Map.Entry)reqData.entrySet().iterator().next()).getKey()).length() != 0)
			reqData.put("userLang", PlatformHelper.getPhoneLanguage());

		// Add localization information if available
		if (includeLocalizationInfo){
			// Check available permissions
			PackageManager p = VDARModelManager.getAndroidActivity().getPackageManager();
			// Either fine or coarse location permission is enough. The position comes from the
			// localization manager's best estimate, which may be null, in which case nothing is
			// added.
			if (p.checkPermission("android.permission.ACCESS_FINE_LOCATION",VDARModelManager.getAndroidActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED || 
					p.checkPermission("android.permission.ACCESS_COARSE_LOCATION",VDARModelManager.getAndroidActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED){
				// Can access localization information
				Location loc = VDARModelManager.getInstance().getLocalizationManager().getCurrentBestLocationEstimate();
				if (loc != null){
					reqData.put("latitude", loc.getLatitude());
					reqData.put("longitude", loc.getLongitude());
					// Precision is sent only when the Location reports an accuracy, so the server
					// may receive coordinates without it.
					if (loc.hasAccuracy())
						reqData.put("precision", loc.getAccuracy());
				}
			}
		}

		// Raw example: fetchRemoteModelImageAsynchronously puts remoteID under "", so "reqData"
		// becomes that ID string itself instead of an object.
		if (reqData.size() == 1 && ((String)((Map.Entry)reqData.entrySet().iterator().next()).getKey()).length() == 0){
			// The map only contains a single raw elements with the string as value
			endMap.put("reqData", ((Map.Entry)reqData.entrySet().iterator().next()).getValue());
		} else
			// The req data should be sent normally as part of the HTTP post message
			endMap.put("reqData", reqData);

		// The downloader receives a single-entry map holding the serialized JSON under "request".
		HashMap<String, String> req = new HashMap<String, String>();
		req.put("request", endMap.toJSONString());

		return req;
	}

	/**
	 * Used for the runtime statistic's start date. No zone is set on it, so dates are written in
	 * the default time zone with a numeric offset such as +0200.
	 */
	static private DateFormat formatter_iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

	/**
	 * Returns whole seconds since the epoch, truncating milliseconds. It throws ParseException on
	 * text that does not match the pattern. The sync catches every exception here and falls back
	 * to 0.
	 */
	final long parseDate(String serverDate)
			throws ParseException {
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = formatter.parse(serverDate);

		return date.getTime() / 1000;
	}

	/**
	 * Prefers the app's external "remoteTemp" directory and falls back to the internal cache when
	 * getExternalFilesDir returns null. Returns null when creation fails, which
	 * fetchRemoteModelAsynchronously reports as running out of space. Files are named
	 * fetchmodel*.dat and are not deleted here.
	 */
	private File createTempFile(){
	    File extCache = VDARModelManager.getAndroidActivity().getExternalFilesDir("remoteTemp");
	    if (extCache == null)
	    	extCache = VDARModelManager.getAndroidActivity().getCacheDir();
		
		File file = null;
	    try {
			
				file = File.createTempFile("fetchmodel", ".dat", extCache);
		} catch (IOException e) {
			Log.e(TAG, "Error while creating temporary file for model download:");
			Log.e(TAG,
					Log.getStackTraceString(e));
			file = null;
		}
	   
		return file;
	}

	/**
	 * Downloads all the models associated to priors passed as parameters asynchronously. Models that are already up to date locally
	 * are kept, outdated or missing ones are downloaded, and local models of these priors that are not part of the answer are deleted.
	 *
	 * <p>An application prior ({@link VDARApplicationPrior}) is always added to the request if none is given.</p>
	 *
	 * @param priors list of priors used to filter models to download. May be null.
	 * @param observer observer which will be called back when completed with a {@link VDARRemoteController}
	 * and a {@link VDARRemoteController.ObserverUpdateInfo} as parameters.
	 */
	public void sycnRemoteModelsAsynchronouslyWithPriors(final ArrayList<VDARPrior> priors, final Observer observer) {
		// Check that the model manager has correctly loaded the certificate
		if (!VDARModelManager.getInstance().getCertificateRights().getRemoteModelFetch()){
			// Without the remote-fetch right the method returns silently: nothing is queued and
			// the observer is never called.
			Log.e(TAG, "Unable to start models synchronization due to bad certificate rights.");
			return;
		}

		// The sync is a QueryRequest whose "priors" entry lists each prior's data map.
		final HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		reqParameters.put("classType", "QueryRequest");
		ArrayList<VDARPrior> reqPriors_obj = new ArrayList<VDARPrior>();
		ArrayList<Map<String, String>> reqPriors = new ArrayList<Map<String, String>>();
		boolean hasApplicationPrior = false;
		if (priors != null){
			reqPriors_obj.addAll(priors);
			for (VDARPrior p:priors){
				reqPriors.add(p.getPriorData());
				if (p instanceof VDARApplicationPrior)
					hasApplicationPrior = true;
			}
		}

		// Two parallel lists are kept. reqPriors holds the data sent to the server, and
		// reqPriors_obj holds the prior objects later passed to deleteModelsForPriors, so both
		// must receive the application prior.
		if (!hasApplicationPrior){
			// The application prior is always part of the request
			reqPriors_obj.add(new VDARApplicationPrior());
			reqPriors.add(new VDARApplicationPrior().getPriorData());
		}

		reqParameters.put("priors", reqPriors);

		// Includes localization, so location data may filter the server's model list. This is null
		// when no API key is set.
		final HashMap<String, String> reqString = buildRequest(reqParameters, null, true);

		// One shared info object collects progress, status, models and the first error for the
		// whole sync and is handed to the observer on every step.
		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		URL url;
		try {
			// A bad URL is reported straight away as COMPLETED with an error, before anything is
			// queued, so the progress counters stay untouched.
			url = new URL(getRemoteAPIServer(true));
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while syncing remote models due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching remote model due to bad remote API server URL.";
			observer.update(this, obsInfo);
			return;
		}

		// Handshake between the executor thread, which waits in the wrapper at the end of this
		// method, and the download callbacks. Every terminal branch below must set taskDone and
		// notify. If it does not, the single worker thread stays blocked and no later queued task
		// ever runs.
		final Object lockObject = new Object();
		
		final boolean[] taskDone = {false};
		// Downloads the model list, then each model that needs to be updated
		final Runnable r = new Runnable(){
			public void run(){

				// Progress is split into three bands: 0–5 for downloading the model list, 5–95
				// shared equally by the models to download, and 100 at the end.
				obsInfo.progress = 0;
				obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;
				updateGlobalProgress(obsInfo.progress);

				final Long [] start = {System.nanoTime()};	 
				// No output file is given, so the answer is read back in memory with getContent
				// and getContentAsString. The callback runs once per downloader status change.
				VDARDownload.createDownloader(url, 
						reqString, true, null, new Observer() {

							@Override
							public void update(Observable observable, Object obsData) {
								VDARDownload d = (VDARDownload)observable;

								// Status 2 with content is the finished list download, which moves
								// the sync to the 5% mark before parsing.
								if (d.getStatus() == 2 && d.getContent() != null) {
									JSONParser parser = new JSONParser();
									// Model list downloaded
									obsInfo.progress = 5;
									updateGlobalProgress(obsInfo.progress);
									if (observer != null)
										observer.update(VDARRemoteController.this, obsInfo);

									try {
										JSONObject o = (JSONObject) parser
												.parse(d.getContentAsString());
										int answerCode = 0;
										JSONArray arrayModelT = null;
										Object arrayModelPriorsContentT = null;
										JSONObject arrayTimestamps = null;
										JSONObject data = null;
										JSONObject arrayModelFolderT = null;
										JSONObject arrayFolderListT = null;

										// Extract answer value
										try {
											// A missing or non-Long "status" leaves answerCode at
											// 0. That matches neither ANSWER_OK nor
											// ERROR_NO_RESULT, so the answer falls to the
											// server-error branch.
											answerCode = (int) (long) ((Long) o.get("status"));
										} catch (Exception e) {
										}
										try {
											// Any missing key or failed cast aborts the rest of
											// this block, leaving later fields null. The check
											// below then rejects the answer when models or
											// timestamps are missing.
											data = (JSONObject) o.get("data");
											arrayModelT = (JSONArray) data.get("models");
											arrayModelPriorsContentT = (JSONArray) data.get("modelPriors");
											arrayModelPriorsContentT = data.get("modelPriorsContent");
											arrayTimestamps = (JSONObject) data.get("modelsTimestamp");

											if (data.get("modelFolder") != null)
												arrayModelFolderT = (JSONObject) data.get("modelFolder");
											
											if (data.get("folderList") != null)
												arrayFolderListT = (JSONObject) data.get("folderList");
											
										} catch (Exception e) {
										}

										final JSONArray arrayModel = arrayModelT;
										final JSONObject arrayModelFolder = arrayModelFolderT;
										final JSONObject arrayFolderList = arrayFolderListT;
										final Object arrayModelPriorsContent = arrayModelPriorsContentT;

										if (answerCode == ANSWER_OK && data != null
												&& arrayModel != null
												&& arrayTimestamps != null) {
											if (arrayModel.size() > 0) {

												final ArrayList<String> errors = new ArrayList<String>();
												final ArrayList<VDARModel> downloadedModels = new ArrayList<VDARModel>();

												final ArrayList<Integer> modelsToDL = new ArrayList<Integer>();
												int currentModelIndex = 0;

												// Classifies each entry of the server list.
												// Non-string IDs are logged and skipped. An
												// unparsable or missing timestamp gives date 0 for
												// shouldUpdateModel. Models judged current are
												// reused from the model manager without hitting the
												// server. A model judged current but not installed
												// is downloaded anyway. modelsToDL stores positions
												// in arrayModel, not IDs.
												while (currentModelIndex < arrayModel.size()) {
													if (arrayModel.get(currentModelIndex) == null
															|| !(arrayModel
																	.get(currentModelIndex) instanceof String))
														Log.e(TAG,
																"Got unknown model ID from server: "
																		+ arrayModel
																		.get(currentModelIndex)
																		+ ". Ignoring it.");
													else {
														String modelID = (String) arrayModel
																.get(currentModelIndex);
														long dateServer = 0;
														try {
															dateServer = parseDate((String) arrayTimestamps
																	.get(modelID));
														} catch (Exception e) {
														}
														if (VDARModelManager
																.getInstance()
																.shouldUpdateModel(
																		modelID,
																		dateServer))
															modelsToDL
															.add(currentModelIndex);
														else {
															VDARModel m = VDARModelManager
																	.getInstance()
																	.getModel(
																			modelID);
															if (m != null)
																// We use the local version and we avoid hitting the server
																downloadedModels
																.add(m);
															else
																// The model is not supposed to be here but is not installed.
																// We therefore download it.
																modelsToDL
																.add(currentModelIndex);
														}
													}

													currentModelIndex++;
												}
												
												// Listeners see recognition disabled in every
												// progress update until all downloads end. The final
												// branches set it back to true.
												recognitionEnabled = false;

												if (modelsToDL.size() > 0) {
													// Index in arrayModel of the model being downloaded
													final Integer [] currentDLModel = {modelsToDL.get(0)};
													final int nbToDownload = modelsToDL.size();
													// Example: 3 models give a step of 30. The second
													// model at 50% yields 5 + 30 × 1 + 15 = 50.
													final float singleModelStep = 90.0f/modelsToDL.size();

													// Called back by fetchRemoteModelAsynchronously for each model of the list
													final Observer dlObserver = new Observer() {

														@Override
														public void update(
																Observable observable,
																Object obsData) {
															ObserverUpdateInfo modelInfo = (ObserverUpdateInfo) obsData;
															int position = modelsToDL.indexOf(currentDLModel[0]);

															if (!modelInfo.isCompleted()) {
																// The current model is still being downloaded
																obsInfo.progress = 5 + singleModelStep * position + modelInfo.getProgress()/100*singleModelStep;
																updateGlobalProgress(obsInfo.progress);
																if (observer != null)
																	observer.update(VDARRemoteController.this, obsInfo);
																return;
															}

															// A failed model is recorded and the chain continues
															// with the next one, so one bad model does not stop
															// the sync. Only the first error is reported at the
															// end.
															if (modelInfo.getError() != null) {
																Log.e(TAG,
																		"Unable to fetch model: "
																		+ modelInfo.getError());
																errors.add(modelInfo.getError());
															} else {
																for (VDARModel m : modelInfo.getFetchedModels()) {
																	if (m != null)
																		downloadedModels.add(m);
																}
															}

															// The next download is started from inside this
															// callback with useTaskQueue false. Queuing it
															// instead would leave it behind this sync task,
															// which holds the only worker thread while it waits,
															// so it would never run.
															if (position + 1 < nbToDownload) {
																// Downloading of the next model
																currentDLModel[0] = modelsToDL.get(position + 1);
																obsInfo.progress = 5 + singleModelStep * (position + 1);
																updateGlobalProgress(obsInfo.progress);
																if (observer != null)
																	observer.update(VDARRemoteController.this,
																			obsInfo);
																fetchRemoteModelAsynchronously(
																		(String) arrayModel
																		.get(currentDLModel[0]),
																		this, true, false);
															} else {
																// There are no more models to download
																recognitionEnabled = true;
																// Order matters. Local models of these priors that
																// are not in downloadedModels are deleted first,
																// then the store is pruned and saved. The final
																// model list therefore matches the server answer
																// before observers are told.
																VDARModelManager.getInstance()
																.deleteModelsForPriors(
																		reqPriors_obj,
																		downloadedModels);
																VDARModelManager.getInstance().pruneModels();
																VDARModelManager.getInstance().saveModels();

																// All downloaded models are returned
																obsInfo.status = ObserverUpdateInfo.COMPLETED;
																obsInfo.progress = 100;
																updateGlobalProgress(obsInfo.progress);
																obsInfo.fetchedModels.addAll(downloadedModels);
																if (errors.size() > 0)
																	obsInfo.error = errors.get(0);
																if (observer != null)
																	observer.update(
																			VDARRemoteController.this,
																			obsInfo);

																// And we return immediately to unlock the state of the remote controller
																synchronized (lockObject) {
																	taskDone[0] = true;
																	lockObject.notify();
																}
															}
														}
													};

													// Starts the chain with the first model to download.
													// Index computations are deferred for every model of
													// the sync.
													VDARRemoteController.this
													.fetchRemoteModelAsynchronously(
															(String) arrayModel
															.get(modelsToDL
																	.get(0)),
																	dlObserver, true, false);
												} else {
													// Every listed model was already current, so the
													// same completion steps run without any download.
													recognitionEnabled = true;
													
													// No models to download so we complete the process
													VDARModelManager.getInstance()
													.deleteModelsForPriors(
															reqPriors_obj,
															downloadedModels);
													VDARModelManager.getInstance().pruneModels();
													VDARModelManager.getInstance().saveModels();
													obsInfo.status = ObserverUpdateInfo.COMPLETED;
													obsInfo.progress = 100;
													updateGlobalProgress(obsInfo.progress);
													obsInfo.fetchedModels.addAll(downloadedModels);
													if (observer != null)
														observer.update(
																VDARRemoteController.this,
																obsInfo);
													// And we return immediately to unlock the state of the remote controller
													synchronized (lockObject) {
														taskDone[0] = true;
														lockObject.notify();
													}																
											}
											} else {
												// Empty model list returned 
												obsInfo.status = ObserverUpdateInfo.COMPLETED;
												obsInfo.progress = 100;
												updateGlobalProgress(obsInfo.progress);
												if (observer != null)
													observer.update(VDARRemoteController.this, obsInfo);
												
												// And we return immediately to unlock the state of the remote controller
												synchronized (lockObject) {
													taskDone[0] = true;
													lockObject.notify();
												}
											}


										} else if (answerCode == ERROR_NO_RESULT) {
											// No model associated with these priors
											VDARModelManager.getInstance().deleteModelsForPriors(reqPriors_obj, new ArrayList<VDARModel>());
											VDARModelManager.getInstance().pruneModels();
											obsInfo.status = VDARRemoteController.ObserverUpdateInfo.COMPLETED;
											obsInfo.progress = 100;
											updateGlobalProgress(obsInfo.progress);
											if (observer != null)
												observer.update(VDARRemoteController.this, obsInfo);

											// And we return immediately to unlock the state of the remote controller
											synchronized (lockObject) {
												taskDone[0] = true;
												lockObject.notify();
											}
										} else {
											// The server has return an error
											Log.e(TAG,
													"Error from the server: "
															+ answerCode);
											obsInfo.status = ObserverUpdateInfo.COMPLETED;
											obsInfo.progress = 100;
											updateGlobalProgress(obsInfo.progress);
											obsInfo.error = "Unable to download model list for syncing: Bad server answer";
											if (observer != null)
												observer.update(VDARRemoteController.this,
														obsInfo);

											// And we return immediately to unlock the state of the remote controller
											synchronized (lockObject) {
												taskDone[0] = true;
												lockObject.notify();
											}
										}
									} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {			
										Log.e(TAG,
												"Bad server answer (not JSON compliant):");
										Log.e(TAG,
												Log.getStackTraceString(e));
										Log.d(TAG, d.getContentAsString());
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.error = "Unable to download model list for syncing: Bad server answer";
										if (observer != null)
											observer.update(VDARRemoteController.this,obsInfo);
										
										updateGlobalProgress(100);
										// And we return immediately to unlock the state of the remote controller
										synchronized (lockObject) {
											taskDone[0] = true;
											lockObject.notify();
										}
									}
								} else if (d.getStatus() == 0) {
									// In-progress list download mapped into the first 5%: a
									// downloader progress of 40 gives 2.
									obsInfo.progress = 5*d.getProgress()/100;
									updateGlobalProgress(obsInfo.progress);

									if (observer != null)
										observer.update(VDARRemoteController.this, obsInfo);
								} else if (d.getStatus() == 3 || d.getStatus() == 4) {
									// Fail to download the list of models
									if (observer != null) {
										obsInfo.status = VDARRemoteController.ObserverUpdateInfo.COMPLETED;
										obsInfo.error = "Unable to download model list for syncing: "+d.getErrorMessage();
										observer.update(VDARRemoteController.this,
												obsInfo);
									}

									// And we return immediately to unlock the state of the remote controller
									synchronized (lockObject) {
										taskDone[0] = true;
										lockObject.notify();
									}
								}
							}
						});

			}
		};

		// r.run only starts the asynchronous download and returns at once. Waiting here keeps the
		// executor thread occupied until a callback sets taskDone, which serializes remote tasks
		// and keeps nbTaskDone accurate. An interrupt ends the wait early and the task counts as
		// done.
		addNewRemoteTask(new Runnable() {public void run() { r.run(); 

		synchronized (lockObject) {
			try {
				while (!taskDone[0])
					lockObject.wait(); // Wait here until the task is finished 
			} catch (InterruptedException e) {
			}
		}
		}});
	}

	/**
	 * Fetches a remote model image asynchronously and returns it as array of bytes containing the raw data.
	 * <p>
	 * The observer is called back with this controller and an {@link ObserverUpdateInfo} object, while
	 * the image is downloaded and when the download is completed.
	 *
	 * @param remoteID remote identifier of the model whose image is fetched.
	 * @param imageType indicates which image of the model to download.
	 * @param observer observer which will be called back when completed
	 */
	void fetchRemoteModelImageAsynchronously(final String remoteID, final VDARModelImageType imageType, final Observer observer) {
		// Fails fast with a RuntimeException when the model manager instance is not available.
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// Check that the model manager has correctly loaded the certificate
		if (!VDARModelManager.getInstance().getCertificateRights().getRemoteModelFetch()){
			Log.e(TAG, "Unable to start model fetching due to bad certificate rights.");
			return;
		}

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		// Stored under the empty key, so buildRequest sends the ID itself as reqData. Localization
		// is disabled below to keep that single-entry form.
		reqData.put("", remoteID);
		reqParameters.put("classType", "ManageRequest");
		// Each image kind selects its own request type. A null imageType would throw
		// NullPointerException from the switch.
		switch (imageType){
		case VDAR_IMAGE_NORMAL:
			reqParameters.put("requestType", ""+REQUEST_GET_IMAGE_DEVICE_SCREEN);
			break;
		case VDAR_IMAGE_THUMBNAIL:
			reqParameters.put("requestType", ""+REQUEST_GET_IMAGE_THUMBNAIL);
			break;

		case VDAR_IMAGE_TRACKING:
			reqParameters.put("requestType", ""+REQUEST_GET_TRACKING_REF_IMAGE);
			break;
		}

		HashMap<String, String> reqString = buildRequest(reqParameters, reqData, false);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
		obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;

		try {
			// Not queued: image downloads run alongside the task queue and do not affect global
			// progress. The whole answer body is returned as raw bytes in result.
			VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
					reqString, true, null, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == 2){


						byte [] b = d.getContent();

						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						obsInfo.result = b;
						observer.update(VDARRemoteController.this, obsInfo);

					} else if (d.getStatus() == 0){
						if (observer != null){
							// The downloader's progress is passed through unscaled, unlike the
							// model fetch, which maps it onto 0–90.
							obsInfo.progress = d.getProgress();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					} else if (d.getStatus() == 3 || d.getStatus() == 4){
						if (observer != null){
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.error = "Unable to download the model thumbnail: "+d.getErrorMessage();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					}
				}
			});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while fetching remote model due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching remote model due to bad remote API server URL.";
			observer.update(this, obsInfo);
		}

	}

	/**
	 * Fetches a file associated with the metadata of a model and writes it into a file.
	 *
	 * @param remoteID remote identifier of the model owning the file.
	 * @param filename name of the file to fetch as present in the model metadata
	 * @param outputFile output file in which the file will be written.
	 * @param observer observer which will be called back when completed
	 */
	void fetchModelFileAsynchronously(final String remoteID, final String filename, final File outputFile, final Observer observer) {
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// Check that the model manager has correctly loaded the certificate
		if (!VDARModelManager.getInstance().getCertificateRights().getRemoteModelFetch()){
			Log.e(TAG, "Unable to start model fetching due to bad certificate rights.");
			return;
		}

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		// Two entries keep the normal map form, so userLang is added by buildRequest.
		reqData.put("remoteID", remoteID);
		reqData.put("filename", filename);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", ""+REQUEST_GET_MODEL_METADATA_FILE);

		HashMap<String, String> reqString = buildRequest(reqParameters, reqData, false);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
		obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;

		try {
			// The body is written to outputFile rather than kept in memory, so nothing is returned
			// in result.
			VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
					reqString, true, outputFile, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					VDARDownload d = (VDARDownload)observable;
					// On status 2, error is copied from the downloader, so the observer must check
					// it even on this completion.
					if (d.getStatus() == 2){
						if (observer != null){
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.result = null;
							obsInfo.error = d.getErrorMessage();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					} else if (d.getStatus() == 0){
						if (observer != null){
							obsInfo.progress = d.getProgress();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					} else if (d.getStatus() == 3 || d.getStatus() == 4){
						if (observer != null){
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.error = "Unable to download the model thumbnail: "+d.getErrorMessage();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					}
				}
			});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while fetching remote model due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching remote model due to bad remote API server URL.";
			observer.update(this, obsInfo);
		}

	}


	/**
	 * Fetches a remote model asynchronously and inserts it in the model manager.
	 * <p>
	 * The observer is called back with this controller and an {@link ObserverUpdateInfo} object while
	 * the model is downloaded and inserted. The model is only
	 * returned if the {@link ObserverUpdateInfo#status} field contains {@link ObserverUpdateInfo#COMPLETED}
	 * and no error is given in the {@link ObserverUpdateInfo#error} field.
	 *
	 * @param remoteID identifier of the model to fetch from the server.
	 * @param observer observer which will be called back when completed
	 */
	public void fetchRemoteModelAsynchronously(final String remoteID, final Observer observer){
		// Public form: index computations are not deferred, and the fetch is queued behind other
		// remote tasks so that it counts in global progress.
		fetchRemoteModelAsynchronously(remoteID, observer, false, true);
	}

	/**
	 * deferIndexComputations is forwarded to insertNewModelFromArchive. With useTaskQueue false
	 * the download starts at once on the caller's thread and global progress is not touched. The
	 * sync uses this for its chained downloads.
	 */
	final void fetchRemoteModelAsynchronously(final String remoteID, final Observer observer, final boolean deferIndexComputations, boolean useTaskQueue) {

		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// Check that the model manager has correctly loaded the certificate
		if (!VDARModelManager.getInstance().getCertificateRights().getRemoteModelFetch()){
			Log.e(TAG, "Unable to start model fetching due to bad certificate rights.");
			return;
		}

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("id", remoteID);
		reqParameters.put("classType", "ManageRequest");

		reqParameters.put("requestType", ""+REQUEST_GET_MODEL_PACKAGE);

		// Sends the ID under "id" with localization, unlike the image and file requests.
		final HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
		obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;

		// Each fetch gets its own temporary archive file, so concurrent fetches do not overwrite
		// each other.
		final File output = createTempFile();

		// When no file can be created, nothing is queued and the counters are unchanged. The
		// observer alone learns of the failure.
		if (output == null) {
			if (observer != null){
				obsInfo.status = ObserverUpdateInfo.COMPLETED;
				obsInfo.error = "Unable to create temporary file for model download. It seems that the device is running out of space.";
				observer.update(this, obsInfo);
			}
		} else {
			// Only if no error
			URL url;
			try {
				url = new URL(getRemoteAPIServer(true));
			} catch (MalformedURLException e1) {
				Log.e(TAG, "Error while fetching remote model due to bad remote API server URL:");
				Log.e(TAG,
						Log.getStackTraceString(e1));
				obsInfo.status = ObserverUpdateInfo.COMPLETED;
				obsInfo.error = "Error while fetching remote model due to bad remote API server URL.";
				observer.update(this, obsInfo);
				return;
			}

			// Same handshake as in the sync: every end of the download, successful or not, must
			// set taskDone and notify, or a queued wrapper keeps the worker thread blocked.
			final Object lockObject = new Object();
			final boolean[] taskDone = {false};
			final Runnable r = new Runnable(){
				public void run(){
					obsInfo.progress = 0;
					if (observer != null)
						observer.update(VDARRemoteController.this, obsInfo);

					// Global progress is reported only for queued fetches. Direct fetches belong
					// to a sync, which reports its own banded progress.
					if (useTaskQueue)
						updateGlobalProgress(obsInfo.progress);


					Log.v(TAG, "Starting to download model "+remoteID+"...");

					VDARDownload.createDownloader(url, reqString, true, output, new Observer() {
						@Override
						public void update(Observable observable, Object data) {
							VDARDownload d = (VDARDownload)observable;
							// The download reports 90 when finished; the remaining 10% covers
							// insertion of the archive into the model manager.
							if (d.getStatus() == 2){
								// Model successfully downloaded
								try {
									obsInfo.progress = 90;
									if (useTaskQueue)
										updateGlobalProgress(obsInfo.progress);

									if (observer != null)
										observer.update(VDARRemoteController.this, obsInfo);
									// We insert the downloaded archive as a model.
									VDARModelImpl m = VDARModelManager.getInstance().insertNewModelFromArchive(output.getAbsolutePath(), remoteID, deferIndexComputations);

									// InternalError is an Error, not a RuntimeException, so the
									// catch below does not handle it and it propagates out of the
									// download callback. The lock is released first so the waiting
									// wrapper can go on.
									if (m == null){
										synchronized (lockObject){
											taskDone[0] = true;
											lockObject.notify();
										}
										throw new InternalError("If no error is generated, the insertion of a model should return a valid model.");
									}
									
									Log.v(TAG, "Model "+remoteID+" downloaded and inserted.");

									obsInfo.progress = 100;
									if (useTaskQueue)
										updateGlobalProgress(obsInfo.progress);

									if (observer != null){
										// The observer gets the manager's VDARModel, looked up by
										// the inserted model's ID, rather than the VDARModelImpl.
										// A failed lookup is logged and null is still added to
										// fetchedModels.
										VDARModel m2 = VDARModelManager.getInstance().getModel(m.getModelID());
										if (m2 == null)
											Log.e(TAG, "Model was inserted but unable to retrive it on our side.");
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.fetchedModels.add(m2);
										observer.update(VDARRemoteController.this, obsInfo);
									}
									// Called after the observer has been notified and the ID has
									// been read, so m is not used past this point.
									m.delete();
								} catch (RuntimeException e){
									if (useTaskQueue)
										updateGlobalProgress(100);
									
									// Unable to insert the downloaded model
									if (observer != null){
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.error = "Unable to insert the downloaded model: "+e.getMessage();
										observer.update(VDARRemoteController.this, obsInfo);
									}
								} finally {
									synchronized (lockObject){
										taskDone[0] = true;
										lockObject.notify();
									}
								}
							} else if (d.getStatus() == 0){
								// Download progress is scaled into 0–90: 50 gives 45.
								obsInfo.progress = 90*d.getProgress()/100;
								if (useTaskQueue)
									updateGlobalProgress(obsInfo.progress);
								if (observer != null)
									observer.update(VDARRemoteController.this, obsInfo);
							} else if (d.getStatus() == 3 || d.getStatus() == 4){
								if (observer != null){
									obsInfo.status = ObserverUpdateInfo.COMPLETED;
									obsInfo.error = "Unable to download the model: "+d.getErrorMessage();
									if (observer != null)
										observer.update(VDARRemoteController.this, obsInfo);
								}

								if (useTaskQueue)
									updateGlobalProgress(100);

								// Failed downloads release the lock here; status 0 updates never
								// do, since they are not terminal.
								synchronized (lockObject){
									taskDone[0] = true;
									lockObject.notify();
								}
							}
						}
					});
				}
			};
			
			// Queued fetches wrap r in a runnable that waits for the lock, keeping the single
			// worker busy until the model is inserted or fails. Direct fetches just start the
			// download.
			if (useTaskQueue) {
				addNewRemoteTask(new Runnable() {public void run() { r.run(); 

				synchronized (lockObject) {
					try {
						while (!taskDone[0])
							lockObject.wait(); // Wait here until the task is finished 
					} catch (InterruptedException e) {
					}
				}
				}});
			} else
				r.run();
		}
	}


	/**
	 * Sends a device report as a JSON string.
	 * 
	 * @param report the JSON report to send
	 * @param observer observer called back with the server answer, may be null
	 */
	void sendDeviceReport(String report, final Observer observer) {
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		// The report is sent as the "report" string value, inside the normal map form with
		// userLang and localization.
		reqData.put("report", report);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", ""+REQUEST_DEVICE_INFO_REPORT);

		HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

		try {
			// Created inside the try because a bad URL here is only logged: the observer is not
			// called in that case.
			final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
			VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
					reqString, true, null, new Observer() {

						@Override
						public void update(Observable observable, Object data) {
							VDARDownload d = (VDARDownload)observable;
							if (d.getStatus() == 2){
								String strJSON = d.getContentAsString();

								JSONParser parser = new JSONParser();

								JSONObject dictAnswer;
								try {
									dictAnswer = (JSONObject)parser.parse(strJSON);
								} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
									Log.e(TAG,
											"Error while sending device report due to a bad answer of the server: ");
									Log.d(TAG, strJSON);
									Log.e(TAG,
											Log.getStackTraceString(e));
									if (observer != null){
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.error = "Server bad answer";
										observer.update(VDARRemoteController.this, obsInfo);
									}

									return;
								}

								int status;
								try {
									// A missing or non-numeric status is reported as a bad server
									// answer, just like unparsable JSON.
									status = (int)(long)((Long)dictAnswer.get("status"));
								} catch (Exception e){
									Log.e(TAG,
											"Error while sending device report due to a bad answer of the server: ");
									Log.d(TAG, strJSON);
									Log.e(TAG,
											Log.getStackTraceString(e));
									if (observer != null){
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.error = "Server bad answer";
										observer.update(VDARRemoteController.this, obsInfo);
									}

									return;
								}

								// For a non-OK status the observer's error is the server's "error"
								// field, cast to String, which may be null.
								if (status != ANSWER_OK){
									Log.e(TAG,
											"Error while sending device report due to a bad answer of the server: The server returned "+
													status+", "+dictAnswer.get("error"));
									if (observer != null){
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.error = (String) dictAnswer.get("error");
										observer.update(VDARRemoteController.this, obsInfo);
									}
								} else {
									// Correctly received by server
									if (observer != null){
										obsInfo.status = ObserverUpdateInfo.COMPLETED;
										obsInfo.error = null;
										// On success the result is the text form of the answer's
										// "data" value.
										obsInfo.result = dictAnswer.get("data").toString();
										observer.update(VDARRemoteController.this, obsInfo);
									}
								}

							} else if (d.getStatus() == 3 || d.getStatus() == 4){
								Log.e(TAG,
										"Unable to send device report: "+d.getErrorMessage());
								if (observer != null){
									obsInfo.status = ObserverUpdateInfo.COMPLETED;
									obsInfo.error = d.getErrorMessage();
									observer.update(VDARRemoteController.this, obsInfo);
								}
							}

							// Otherwise in progress
						}
					});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while sending device report due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
		}
	}

	/**
	 * Asynchronously sends a hit to the server to warn that the model was found. The hit is send only if the time since last
	 * detection (see {@link VDARModel#getTimeSinceLastDetection()}) is at least the hit threshold of 15.
	 *
	 * @param model model for which a hit should be send.
	 */
	void sendDetectionHitForModel(final VDARModel model){
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// Only models with a remote ID can be counted. Local ones make the call throw a
		// RuntimeException before anything is sent.
		if (model.getRemoteID() == null)
			throw new RuntimeException("Only remote models can be used for hits. The following model has been received: "+model);

		// Example: a time since last detection of 20 sends a hit, while 10 sends nothing and
		// returns silently.
		if (model.getTimeSinceLastDetection() >= DETECTION_TIME_HIT_THRESHOLD) {
			HashMap<String, Object> reqParameters = new HashMap<String, Object>();
			HashMap<String, Object> reqData = new HashMap<String, Object>();
			reqData.put("publicID", model.getRemoteID());
			reqParameters.put("classType", "ManageRequest");
			// This literal equals REQUEST_STATS_MODEL_DETECTED; the model is identified by its
			// remote ID under "publicID".
			reqParameters.put("requestType", "17");

			HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

			try {
				VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
						reqString, true, null, new Observer() {

							@Override
							public void update(Observable observable, Object data) {
								VDARDownload d = (VDARDownload)observable;
								// The answer is only checked and logged; no observer is involved,
								// so failures never reach the caller.
								if (d.getStatus() == 2){
									String strJSON = d.getContentAsString();

									JSONParser parser = new JSONParser();

									JSONObject dictAnswer;
									try {
										dictAnswer = (JSONObject)parser.parse(strJSON);
									} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
										Log.e(TAG,
												"Error while sending hit due to a bad answer of the server: ");
										Log.d(TAG, strJSON);
										Log.e(TAG,
												Log.getStackTraceString(e));
										return;
									}

									try {
										if ((int) (long) ((Long) dictAnswer.get("status")) != ANSWER_OK) {
											Log.e(TAG,
													"Error while sending hit due to a bad answer of the server: The server returned "+
															(int)(long)((Long)dictAnswer.get("status"))+", "+dictAnswer.get("error"));
										}
									} catch (Exception e){
										Log.e(TAG,
												"Error while sending hit due to a bad answer of the server: ");
										Log.d(TAG, strJSON);
										Log.e(TAG,
												Log.getStackTraceString(e));
									}
								} else if (d.getStatus() == 3 || d.getStatus() == 4){
									Log.e(TAG,
											"Unable to send model detection hit: "+d.getErrorMessage());
								}

							}
						});
			} catch (MalformedURLException e1) {
				Log.e(TAG, "Error while sending model hit due to bad remote API server URL:");
				Log.e(TAG,
						Log.getStackTraceString(e1));
			}
		}
	}

	/**
	 * Asynchronously sends a hit to the server to warn that a QR code was detected. No data is returned.
	 *
	 * @param qrContent the raw content of the QR code for which a hit should be sent.
	 */
	void sendDetectionHitForQRCode(final String qrContent) {
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// A null QR content sends nothing; otherwise the raw content goes under "url".
		if (qrContent != null) {
			HashMap<String, Object> reqParameters = new HashMap<String, Object>();
			HashMap<String, Object> reqData = new HashMap<String, Object>();
			reqData.put("url", qrContent);
			reqParameters.put("classType", "ManageRequest");
			reqParameters.put("requestType", ""+REQUEST_STATS_QRCODE_DETECTED);

			HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

			try {
				VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
						reqString, true, null, new Observer() {

							@Override
							public void update(Observable observable, Object data) {
								VDARDownload d = (VDARDownload)observable;
								if (d.getStatus() == 2){
									String strJSON = d.getContentAsString();

									JSONParser parser = new JSONParser();

									JSONObject dictAnswer;
									try {
										dictAnswer = (JSONObject)parser.parse(strJSON);
									} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
										Log.e(TAG,
												"Error while sending QRCode hit due to a bad answer of the server: ");
										Log.d(TAG, strJSON);
										Log.e(TAG,
												Log.getStackTraceString(e));
										return;
									}

									try {
										if ((int)(long)((Long)dictAnswer.get("status")) != ANSWER_OK){
											Log.e(TAG,
													"Error while sending QRCode hit due to a bad answer of the server: The server returned "+
															(int)(long)((Long)dictAnswer.get("status"))+", "+dictAnswer.get("error"));
										}
									} catch (Exception e){
										Log.e(TAG,
												"Error while sending QRCode hit due to a bad answer of the server: ");
										Log.d(TAG, strJSON);
										Log.e(TAG,
												Log.getStackTraceString(e));
									}

								} else if (d.getStatus() == 3 || d.getStatus() == 4){
									Log.e(TAG,
											"Unable to send QRCode detection hit: "+d.getErrorMessage());
								}

							}
						});
			} catch (MalformedURLException e1) {
				Log.e(TAG, "Error while sending QRCode hit due to bad remote API server URL:");
				Log.e(TAG,
						Log.getStackTraceString(e1));
			}
		}
	}

	void sendDeviceNotificationRegistrationID(final String regID, final Observer obs){
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// A null registration ID is sent as an empty token rather than being skipped.
		String s = regID;
		if (s == null)
			s = "";

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("token", s);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", ""+REQUEST_REGISTER_REMOTE_NOTIFICATION);

		HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
					reqString, true, null, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == 2){
						String strJSON = d.getContentAsString();

						JSONParser parser = new JSONParser();

						JSONObject dictAnswer;
						try {
							dictAnswer = (JSONObject)parser.parse(strJSON);
						} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
							Log.e(TAG,
									"Error while registering device notification due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							Log.e(TAG,
									Log.getStackTraceString(e));
							// Every branch of this method reports COMPLETED with progress 100 and
							// a null result, so the observer only needs to check the error.
							if (obs != null){
								obsInfo.error = "Error while registering device notification due to a bad answer of the server: "+strJSON;
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}

							return;
						}

						int status;
						try {
							status = (int)(long)((Long)dictAnswer.get("status"));
						} catch (Exception e){
							Log.e(TAG,
									"Error while registering device notification due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							Log.e(TAG,
									Log.getStackTraceString(e));
							if (obs != null){
								obsInfo.error = "Error while registering device notification due to a bad answer of the server: "+strJSON;
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}

							return;
						}

						// The error text for a rejected registration carries both the status code
						// and the server's error field.
						if (status != ANSWER_OK){
							Log.e(TAG,
									"Error while registering device notification due to a bad answer of the server: The server returned "+
											status+", "+dictAnswer.get("error"));
							if (obs != null){
								obsInfo.error = "Error while registering device notification due to a bad answer of the server: The server returned "+
										status+", "+dictAnswer.get("error");
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}
						} else {
							// Correctly received by server
							if (obs != null){
								obsInfo.error = null;
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}
						}

					} else if (d.getStatus() == 3 || d.getStatus() == 4){
						Log.e(TAG,
								"Unable to register device notification: "+d.getErrorMessage());
						if (obs != null){
							obsInfo.error = d.getErrorMessage();
							obsInfo.progress = 100;
							obsInfo.result = null;
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obs.update(VDARRemoteController.this, obsInfo);
						}
					}
				}
			});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while registering device notification due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			if (obs != null){
				obsInfo.error = "Error while registering device notification due to bad remote API server URL";
				obsInfo.progress = 100;
				obsInfo.result = null;
				obsInfo.status = ObserverUpdateInfo.COMPLETED;
				obs.update(this, obsInfo);
			}
		}
	}

	void sendRuntimeForApp(final long runtime, final Date startDate){
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		// A null start date sends nothing; otherwise runtime is sent as a decimal string and the
		// date in formatter_iso's form.
		if (startDate != null) {
			HashMap<String, Object> reqParameters = new HashMap<String, Object>();
			HashMap<String, Object> reqData = new HashMap<String, Object>();

			String formatted = formatter_iso.format(startDate);

			reqData.put("runtime", ""+runtime);
			reqData.put("startDate", formatted);
			reqParameters.put("classType", "ManageRequest");
			reqParameters.put("requestType", ""+REQUEST_STATS_APPLICATION_RUN_TIME);

			HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

			try {
				VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
						reqString, true, null, new Observer() {

							@Override
							public void update(Observable observable, Object data) {
								VDARDownload d = (VDARDownload)observable;
								if (d.getStatus() == 2){
									String strJSON = d.getContentAsString();

									JSONParser parser = new JSONParser();

									JSONObject dictAnswer;
									try {
										dictAnswer = (JSONObject)parser.parse(strJSON);
									} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
										Log.e(TAG,
												"Error while sending runtime app hit due to a bad answer of the server: ");
										Log.d(TAG, strJSON);
										Log.e(TAG,
												Log.getStackTraceString(e));
										return;
									}

									try {
										if ((int)(long)((Long)dictAnswer.get("status")) != ANSWER_OK){
											Log.e(TAG,
													"Error while sending runtime app hit due to a bad answer of the server: The server returned "+
															(int)(long)((Long)dictAnswer.get("status"))+", "+dictAnswer.get("error"));
										}
									} catch (Exception e){
										Log.e(TAG,
												"Error while sending runtime app hit due to a bad answer of the server: ");
										Log.d(TAG, strJSON);
										Log.e(TAG,
												Log.getStackTraceString(e));
									}
								} else if (d.getStatus() == 3 || d.getStatus() == 4){
									Log.e(TAG,
											"Unable to send runtime app detection hit: "+d.getErrorMessage());
								}

							}
						});
			} catch (MalformedURLException e1) {
				Log.e(TAG, "Error while sending runtime app hit due to bad remote API server URL:");
				Log.e(TAG,
						Log.getStackTraceString(e1));
			}
		}
	}

	/**
	 * Returns an instance of the remote controller if one already exists. If any has been
	 * started yet, it is automatically created.
	 *
	 * @return singleton instance
	 */
	public final static VDARRemoteController getInstance() {
		// Double-checked locking: the unsynchronized first check avoids locking once the instance
		// exists, and the second check inside the lock stops two threads from each creating one.
		if (instance == null)
			synchronized (VDARRemoteController.class) {
				if (instance == null)
					instance = new VDARRemoteController();
			}

		return instance;
	}

	/**
	 * Requests the signature of a certificate from the remote server. On success, the observer receives
	 * the decoded signature bytes as result.
	 *
	 * @param certificateRequest the certificate request.
	 * @param obs observer to call back when completed
	 */
	void fetchRemoteCertificateSignatureAsynchronously(final String certificateRequest,
			final Observer obs) {
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("certificateRequest", certificateRequest);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", ""+REQUEST_CERTIFICATE_SIGNATURE);

		HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		try {
			// Always uses the default or test host, never remoteAPIServer, and does not consult
			// the loaded certificate. The test host is reached over http and the default host over
			// https.
			VDARDownload.createDownloader(new URL(useTestServer ? "http://"+TEST_DEFAULT_REMOTE_API_SERVER : "https://" + DEFAULT_REMOTE_API_SERVER), 
					reqString, true, null, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == 2){
						JSONParser parser = new JSONParser();

						try {
							JSONObject o = (JSONObject) parser.parse(d.getContentAsString());
							int answerCode = 0;
							String base64String = null;

							// Extract answer value
							try {
								answerCode = (int)(long)((Long)o.get("status"));
							} catch (Exception e){

							}

							try {
								base64String = (String) o.get("data");
							} catch (Exception e){

							}

							// Success requires ANSWER_OK and a non-empty "data" string. The string
							// is decoded as standard Base64 and the bytes are returned in result.
							if (answerCode == ANSWER_OK && base64String != null && base64String.length() > 0){
								byte [] dataByte = Base64.decode(base64String, Base64.DEFAULT);

								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.result = dataByte;
								obs.update(VDARRemoteController.this, obsInfo);
							} else {
								// A missing status and a missing or empty signature both end up
								// here, so the logged code may be 0.
								Log.e(TAG, "Error from the server while fetching certificate: "+answerCode);
								Log.v(TAG, "Answer: "+d.getContent());
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Error from the server while fetching certificate: "+answerCode;
								if (obs != null)
									obs.update(VDARRemoteController.this, obsInfo);
							}
						} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
							Log.e(TAG, "Bad server answer from server for certificate fetching (not JSON compliant):");
							Log.e(TAG,
									Log.getStackTraceString(e));
							Log.d(TAG, d.getContentAsString());
							obsInfo.error = "Bad server answer from server for certificate fetching";
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (obs != null)
								obs.update(VDARRemoteController.this, obsInfo);
						}

					} else if ((d.getStatus() == 3 || d.getStatus() == 4) && obs != null){
						Log.e(TAG,
								"Unable to get certificate: "+d.getErrorMessage());
						obsInfo.error = "Unable to fetch certificate: "+d.getErrorMessage();
						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						if (obs != null)
							obs.update(VDARRemoteController.this, obsInfo);
					}
				}
			});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while fetching certificate due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching certificate due to bad remote API server URL.";
			if (obs != null)
				obs.update(this, obsInfo);
		}
	}

	void fetchNotificationScriptAsynchronously(final String notifID, final Observer obs){
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", ""+REQUEST_NOTIFICATION_SCRIPT);

		HashMap<String, Object> reqData = new HashMap<String, Object>();
		// The notification ID is sent under "notification" in the normal map form.
		reqData.put("notification", notifID);

		final HashMap<String, String> reqString = buildRequest(reqParameters, reqData, true);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
					reqString, true, null, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == 2){
						JSONParser parser = new JSONParser();

						try {
							JSONObject o = (JSONObject) parser.parse(d.getContentAsString());
							int answerCode = 0;
							String script = null;

							// Extract answer value
							try {
								answerCode = (int)(long)((Long)o.get("status"));
							} catch (Exception e){

							}

							try {
								script = (String) o.get("data");
							} catch (Exception e){

							}

							// ANSWER_OK alone means success, so result may be null when "data" is
							// missing or is not a string.
							if (answerCode == ANSWER_OK){
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.result = script;
								obs.update(VDARRemoteController.this, obsInfo);
							} else {
								Log.e(TAG, "Error from the server while fetching the notification script: "+answerCode);
								Log.v(TAG, "Answer: "+d.getContent());
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Error from the server while fetching notification script: "+answerCode;
								if (obs != null)
									obs.update(VDARRemoteController.this, obsInfo);
							}
						} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
							Log.e(TAG, "Bad server answer from server for notification script fetching (not JSON compliant):");
							Log.e(TAG,
									Log.getStackTraceString(e));
							Log.d(TAG, d.getContentAsString());
							obsInfo.error = "Bad server answer from server for notification script fetching";
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (obs != null)
								obs.update(VDARRemoteController.this, obsInfo);
						}

					} else if ((d.getStatus() == 3 || d.getStatus() == 4) && obs != null){
						Log.e(TAG, "Unable to get notification script: "+d.getErrorMessage());
						obsInfo.error = "Unable to fetch notification script: "+d.getErrorMessage();
						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						if (obs != null)
							obs.update(VDARRemoteController.this, obsInfo);
					}
				}
			});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while fetching notification script due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching notification script due to bad remote API server URL.";
			if (obs != null)
				obs.update(this, obsInfo);
		}
	}

	void fetchStartupScriptAsynchronously(final Observer obs){
		if (VDARModelManager.getInstance() == null)
			throw new RuntimeException("The VDARModelManager should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", ""+REQUEST_STARTUP_SCRIPT);

		// No call data: buildRequest replaces the null with an empty map, and only userLang and
		// any location are sent.
		final HashMap<String, String> reqString = buildRequest(reqParameters, null, true);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer(true)), 
					reqString, true, null, new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == 2){
						JSONParser parser = new JSONParser();

						try {
							JSONObject o = (JSONObject) parser.parse(d.getContentAsString());
							int answerCode = 0;
							String script = null;

							// Extract answer value
							try {
								answerCode = (int)(long)((Long)o.get("status"));
							} catch (Exception e){

							}

							try {
								script = (String) o.get("data");
							} catch (Exception e){

							}

							// As with the notification script, a missing or non-string "data"
							// still completes without error, with a null result.
							if (answerCode == ANSWER_OK){
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.result = script;
								obs.update(VDARRemoteController.this, obsInfo);
							} else {
								Log.e(TAG, "Error from the server while fetching the startup script: "+answerCode);
								Log.v(TAG, "Answer: "+d.getContent());
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Error from the server while fetching startup script: "+answerCode;
								if (obs != null)
									obs.update(VDARRemoteController.this, obsInfo);
							}
						} catch (com.ixtanix.android.vdarsdk.json.parser.ParseException e) {
							Log.e(TAG, "Bad server answer from server for startup script fetching (not JSON compliant):");
							Log.e(TAG,
									Log.getStackTraceString(e));
							Log.d(TAG, d.getContentAsString());
							obsInfo.error = "Bad server answer from server for startup script fetching";
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (obs != null)
								obs.update(VDARRemoteController.this, obsInfo);
						}

					} else if ((d.getStatus() == 3 || d.getStatus() == 4) && obs != null){
						Log.e(TAG, "Unable to get startup script: "+d.getErrorMessage());
						obsInfo.error = "Unable to fetch startup script: "+d.getErrorMessage();
						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						if (obs != null)
							obs.update(VDARRemoteController.this, obsInfo);
					}
				}
			});
		} catch (MalformedURLException e1) {
			Log.e(TAG, "Error while fetching startup script due to bad remote API server URL:");
			Log.e(TAG,
					Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching startup script due to bad remote API server URL.";
			if (obs != null)
				obs.update(this, obsInfo);
		}
	}
}
