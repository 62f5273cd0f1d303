/*
 * An Android service that stores itself in a static field from onCreate to onDestroy. getInstance
 * therefore returns null whenever the service is not running. Every cast query reports no session
 * (false or -1), and the cast controls do nothing. Only local state changes: the cast settings,
 * the callback activity, the notification fields and the mediaEnded flag. onBind returns null, so
 * the service cannot be bound.
 */
package com.ldf.elle.master;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.app.MediaRouteButton;

/**
 * The older versions' video cast service (written from its callers). No cast device can be reached
 * here (the cast SDK is not served): casting stays off, so the callers play locally; the service
 * keeps the cast settings, the activity to call back, the video's notification state and the
 * video URL being played.
 */
public class MediaPlayerService extends Service {
    /**
     * Static and set by callers; endSession clears it to null.
     */
    public static String CURRENT_VIDEO_URL;
    private static MediaPlayerService instance;

    private boolean castEnabled, autoReconnect, notificationShown, mediaEnded;
    private String notificationTitle, notificationText;
    private boolean notificationPlaying;
    private Activity callbackActivity;
    private final Object mediaRouteSelector = new Object();

    public static MediaPlayerService getInstance() { return instance; }

    @Override public void onCreate() { super.onCreate(); instance = this; }
    @Override public void onDestroy() { instance = null; super.onDestroy(); }
    @Override public IBinder onBind(Intent intent) { return null; }

    public void setCallBackActivity(Activity activity, MediaRouteButton button) {
        // The activity is only stored here; nothing in this class calls it back.
        callbackActivity = activity;
        if (button != null) button.setRouteSelector(mediaRouteSelector);
    }

    public Object getMediaRouteSelector() { return mediaRouteSelector; }
    public void setCastEnabled(boolean enabled) { castEnabled = enabled; }
    public boolean isCastEnabled() { return castEnabled; }
    public void setAutoReconnect(boolean value) { autoReconnect = value; }
    public boolean isCastingInitialized() { return false; }
    public boolean isCastConnected() { return false; }
    public boolean isCastPlaying() { return false; }
    /**
     * -1 means there is no cast position or duration.
     */
    public long getCurrentCastPosition() { return -1; }
    public long getCastDuration() { return -1; }
    public boolean isMediaEnded() { return mediaEnded; }

    /** With no cast device connected, there is nothing to launch on one. */
    public void launchMedia() { mediaEnded = false; }
    public void pauseCastVideo() { }
    public void playCastVideo() { }
    public void seekToCastVideo(long position) { }
    public void setVolumeCast(double volume) { }
    /**
     * Marks the media as ended, forgets the current URL and hides the notification, in that order.
     */
    public void endSession() { mediaEnded = true; CURRENT_VIDEO_URL = null; hideNotification(); }

    /**
     * Only stores the values; nothing is shown until showNotification.
     */
    public void initNotification(String title, String text, boolean playing) {
        notificationTitle = title;
        notificationText = text;
        notificationPlaying = playing;
    }

    /**
     * Counts as shown only when initNotification has given a non-null title first.
     */
    public void showNotification() { notificationShown = notificationTitle != null; }
    public void hideNotification() { notificationShown = false; }
}
