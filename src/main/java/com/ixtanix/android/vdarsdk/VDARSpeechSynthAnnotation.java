/*
 * Wraps the Android text-to-speech engine for a native speech annotation and reports readiness and
 * completion back to it on the rendering thread. init must run first. It creates the engine with
 * this object as both the init listener and the completion listener, and onInit then applies the
 * language and calls prepared on the native side. play speaks the current text and pause halts it.
 * stop also shuts the engine down, so init is needed again afterwards. clearJNIInstance stops
 * speech and drops the native link, after which callbacks already queued do nothing.
 */
package com.ixtanix.android.vdarsdk;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.VDARSpeechSynthAnnotationInternal;

import java.util.HashMap;
import java.util.Locale;

public class VDARSpeechSynthAnnotation implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

	private final static String TAG = "VDARSpeechSynthAnnotation";

	private String text = null;
	private String language = "en-US";
	private TextToSpeech textToSpeech = null;

	boolean restartOnPlay = false;
	VDARSpeechSynthAnnotationInternal jniAnnotation = null;
	boolean prepared = false;

	public VDARSpeechSynthAnnotation(VDARSpeechSynthAnnotationInternal jniAnnotation, String text, String language, boolean restartOnPlay) {
		this.restartOnPlay = restartOnPlay;
		this.jniAnnotation = jniAnnotation;

		this.text = text;
		// A null or empty language keeps the "en-US" default.
		if (language != null && language.length() > 0)
			this.language = language;
	}

	public void clearJNIInstance() {
		synchronized (this) {
			stop();
			jniAnnotation = null;
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean play() {
		HashMap<String, String> options = new HashMap<String, String>();
		options.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		// Every utterance carries the same id, and onUtteranceCompleted ignores it.
		options.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TAG);
		// QUEUE_FLUSH drops anything still queued, so a replay starts again from the beginning of
		// the text.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, options);
		return true;
	}

	public boolean init() {
		textToSpeech = new TextToSpeech(VDARModelManager.getAndroidActivity(), this);
		textToSpeech.setOnUtteranceCompletedListener(this);
		return true;
	}

	public boolean pause() {
		// Returns false when init was never called or stop has already released the engine.
		if (textToSpeech == null) {
			return false;
		}

		textToSpeech.stop();
		return true;
	}

	public boolean stop() {
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
			textToSpeech = null;
		}
		return true;
	}

	@Override
	public void onInit(int status) {
		// The null check skips setup when stop ran before the engine finished starting.
		if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
			// Tags are split on a hyphen or an underscore: "fr_CA" gives Locale("fr", "CA") and
			// "de" gives Locale("de"); any third part is ignored.
			String[] parts = language.split("[-_]");
			Locale aLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
			int result = textToSpeech.setLanguage(aLocale);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("VDARSpeechSynthAnnotation", "This Language is not supported for Speech annotation. Setting to english.");
				textToSpeech.setLanguage(Locale.US);
			}

			VDARModelManager.getInstance().runInRenderingThread(new Runnable() {

				@Override
				public void run() {
					// jniAnnotation is read when the task runs, so a clearJNIInstance that happens
					// in between suppresses the call.
					if (jniAnnotation != null) {
						jniAnnotation.prepared();
					}
				}
			});
		} else {
			Log.e("VDARSpeechSynthAnnotation", "Initilization Failed of text to speech system.");
		}
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		VDARModelManager.getInstance().runInRenderingThread(new Runnable() {

			@Override
			public void run() {
				if (jniAnnotation != null) {
					jniAnnotation.stop();
				}
			}
		});
	}
}
