package com.ldf.elle.ima;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Plays the content video on the player (the older versions' IMA sample controller). No ad SDK is
 * served for it, so no ad ever plays before the content.
 */
public class VideoPlayerController {
    private final VideoPlayer player;
    private final ViewGroup adUiContainer;
    private String contentUrl;
    private long savedPosition;
    private boolean started;

    public VideoPlayerController(Activity activity, VideoPlayer player, ViewGroup adUiContainer) {
        this.player = player;
        this.adUiContainer = adUiContainer;
    }

    public boolean isAdPlaying() { return false; }

    public void addPlayerContentCallback(VideoPlayer.PlayerCallback callback) { player.addPlayerCallback(callback); }

    public void setContentVideo(String url) { contentUrl = url; }

    /** Starts the content; with a pre-roll asked, the (absent) ad is skipped and the content plays. */
    public void play(boolean withPreroll) {
        if (contentUrl == null) return;
        if (!started) { player.setVideoPath(contentUrl); started = true; }
        player.play();
    }

    public void pause() {
        savedPosition = player.getCurrentPosition();
        player.pause();
    }

    public void resume() {
        player.seekTo((int) savedPosition);
        player.play();
    }
}
