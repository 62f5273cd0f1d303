/*
 * Connects an Android SpeechRecognizer to a native annotation object. init, play, pause and stop
 * control the recognizer, and its listener callbacks are forwarded to the native annotation.
 * Recognizer work is posted to the UI thread of the activity held by VDARModelManager, while calls
 * into the native annotation are posted to the rendering thread. init must come first, because
 * play, pause and stop do nothing while no recognizer exists. Clearing the native reference
 * through clearJNIInstance stops recognition and turns every later forward to the native side into
 * a no-op.
 */
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.VDARSpeechRecAnnotationInternal;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class VDARSpeechRecAnnotation implements RecognitionListener {
	private static final String TAG = "VDARSpeechRecAnnotation";

	/**
	 * Holds the first match of the latest result; it is reset to empty before each result is read.
	 */
	private String recognizedText = "";
	/**
	 * The default language tag; the constructor replaces it only with a non-null, non-empty
	 * argument.
	 */
	private String language = "en-US";
	VDARSpeechRecAnnotationInternal jniAnnotation = null;

	SpeechRecognizer mSpeechRecognizer = null;
	Intent mSpeechRecognizerIntent = null;
	/**
	 * Changed inside posted UI-thread runnables and in onResults, so it reflects a start or stop
	 * only once that runnable has run, not when play or pause returns.
	 */
	private AtomicBoolean playing = new AtomicBoolean(false);

	public VDARSpeechRecAnnotation(VDARSpeechRecAnnotationInternal jni, String lang) {
		this.jniAnnotation = jni;
		if(lang!=null&&lang.length()>0) {
			language=lang;
		}
	}

	/**
	 * Runs on the UI thread, as init arranges. If recognition is unavailable this is only logged,
	 * and the recognizer is still created with a free-form intent in the chosen language.
	 */
	private void createRecognizer() {
		final Activity linkedActivity = VDARModelManager.getAndroidActivity();
		if(!SpeechRecognizer.isRecognitionAvailable(linkedActivity)) {
			Log.e(TAG,"Speech recognition is not available on this device.");
		}
		mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(linkedActivity);
		mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,linkedActivity.getPackageName());
		mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);

		mSpeechRecognizer.setRecognitionListener(this);
	}

	public void clearJNIInstance() {
		synchronized(this) {
			// stop runs while jniAnnotation is still set, because stop does nothing once that
			// reference is null.
			stop();
			jniAnnotation=null;
		}
	}

	/**
	 * Returns true when a start was posted, not when listening actually began.
	 */
	public boolean play() {
		boolean result=false;
		if(mSpeechRecognizer!=null && !playing.get() && jniAnnotation!=null) { 
			final Activity linkedActivity = VDARModelManager.getAndroidActivity();
			linkedActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The field is re-read on the UI thread because stop may have nulled it before
					// this runnable runs.
					final SpeechRecognizer rec = mSpeechRecognizer;
					if(rec==null) return;
					rec.startListening(mSpeechRecognizerIntent);
					playing.set(true);
				}
			});
			result=true;
		}
		return result;
	}

	/**
	 * Always returns true, even when a recognizer already exists and nothing is posted. prepared
	 * is posted only after createRecognizer, so the native side hears of readiness once the
	 * recognizer exists.
	 */
	public boolean init() {
		if(mSpeechRecognizer==null && jniAnnotation!=null) { 
			final Activity linkedActivity = VDARModelManager.getAndroidActivity();
			linkedActivity.runOnUiThread(new Runnable() {
				public void run() {
					createRecognizer();
					VDARModelManager.getInstance().runInRenderingThread(new Runnable() {
						public void run() {
							if(jniAnnotation!=null)jniAnnotation.prepared();
						}
					});
				}
			});
		}
		return true;
	}

	/**
	 * stopListening ends capture but keeps the recognizer, so play can start it again; returns
	 * true only when a stop was posted.
	 */
	public boolean pause() {
		boolean result=false;
		if(mSpeechRecognizer!=null && playing.get()&& jniAnnotation!=null) { 
			final Activity linkedActivity = VDARModelManager.getAndroidActivity();
			linkedActivity.runOnUiThread(new Runnable() {
				public void run() {
					if(mSpeechRecognizer!=null)mSpeechRecognizer.stopListening();
					playing.set(false);
				}
			});
			result=true;
		}
		return result;
	}

	/**
	 * The recognizer is captured before the field is nulled on the calling thread, so the posted
	 * runnable can still destroy it. After this, play, pause and stop do nothing until init
	 * creates a new recognizer.
	 */
	public boolean stop() {
		if(mSpeechRecognizer!=null && jniAnnotation!=null) { 
			final SpeechRecognizer rec = mSpeechRecognizer;
			final Activity linkedActivity = VDARModelManager.getAndroidActivity();
			linkedActivity.runOnUiThread(new Runnable() {
				public void run() {
					rec.stopListening();
					rec.setRecognitionListener(null);
					playing.set(false);
					rec.destroy();
				}
			});
			mSpeechRecognizer=null;
		}
		return true;
	}

	public void onBeginningOfSpeech() {
	}

	public void onBufferReceived(byte[] buffer) {
	}

	public void onEndOfSpeech() {
	}

	/**
	 * Turns SpeechRecognizer error codes into log text; unlisted codes become Unknown.
	 */
	private String intErrorToString(int error) {
		String message;
		switch (error) {
		case SpeechRecognizer.ERROR_AUDIO:
			message = "Audio recording error.";
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			message = "Other client side errors.";
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			message = "Insufficient permissions";
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			message = "Other network related errors.";
			break;
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			message = "Network operation timed out.";
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			message = "No recognition result matched.";
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			message = "RecognitionService busy.";
			break;
		case SpeechRecognizer.ERROR_SERVER:
			message = "Server sends error status.";
			break;
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			message = "No speech input";
			break;
		default:
			message = "Unknown";
			break;
		}
		return message;
	}
	/**
	 * Any recognizer error ends the native annotation through its stop on the rendering thread.
	 */
	public void onError(int error) {
		Log.e(TAG, "Error in Speech recognition: "+intErrorToString(error)+" ("+error+")");
		VDARModelManager.getInstance().runInRenderingThread(new Runnable() {
			public void run() {
				if(jniAnnotation!=null)jniAnnotation.stop();
			}
		});
	}	    

	public void onEvent(int eventType, Bundle params) {
	}

	public void onPartialResults(Bundle partialResults) {
	}

	public void onReadyForSpeech(Bundle params) {
	}

	public void onResults(Bundle results) {
		ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		recognizedText = "";
		// With an empty match list, recognizedText stays empty.
		if(matches.size()>0)recognizedText=matches.get(0);
		Log.e(TAG, "Recognized: "+recognizedText);
		// Listening has ended once results arrive, so clearing the flag lets play be accepted
		// again.
		playing.set(false);
		VDARModelManager.getInstance().runInRenderingThread(new Runnable() {
			public void run() {
				if(jniAnnotation!=null) {
					// The text is delivered before stop, in the same rendering-thread runnable.
					jniAnnotation.recognizedText(recognizedText);
					jniAnnotation.stop();
				}
			}
		});
	}

	public void onRmsChanged(final float rmsdB) {
		// Each level change posts its own runnable; rmsdB is final so the runnable can capture it.
		VDARModelManager.getInstance().runInRenderingThread(new Runnable() {
			public void run() {
				if(jniAnnotation!=null)jniAnnotation.rmsChanged(rmsdB);
			}
		});
	}
}
