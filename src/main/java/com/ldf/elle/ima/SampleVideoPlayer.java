package com.ldf.elle.ima;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/** VideoView that reports play, pause, errors and the end to the callbacks, with a media controller bound to the player screen. */
public class SampleVideoPlayer extends VideoView implements VideoPlayer {
    public static class PlayerMediaController extends MediaController {
        private Activity playerActivity;

        public PlayerMediaController(Context context) { super(context); }

        public void setPlayerActivity(Activity activity) { playerActivity = activity; }

        public Activity getPlayerActivity() { return playerActivity; }
    }

    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private final PlayerMediaController controller;

    public SampleVideoPlayer(Context context) { this(context, null); }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new PlayerMediaController(context);
        setMediaController(controller);
        setOnCompletionListener(mp -> { for (PlayerCallback c : callbacks) c.onCompleted(); });
        setOnErrorListener((mp, what, extra) -> { for (PlayerCallback c : callbacks) c.onError(); return true; });
    }

    public PlayerMediaController getmMediaController() { return controller; }

    @Override public void play() { start(); for (PlayerCallback c : callbacks) c.onPlay(); }
    @Override public void pause() { super.pause(); for (PlayerCallback c : callbacks) c.onPause(); }
    @Override public void addPlayerCallback(PlayerCallback callback) { callbacks.add(callback); }
}
