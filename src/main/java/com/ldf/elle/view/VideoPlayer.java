/*
 * Plays the video at the "url" extra full screen in a VideoView with standard media controls. A
 * loading dialog appears at creation and is removed when the player reports it is prepared. The
 * same callback records a Xiti play action under the "xitiId" extra. Releasing the back key closes
 * the activity.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ldf.elle.R;
import com.xiti.android.XitiTag;

public class VideoPlayer extends Activity {

    /**
     * Id of the loading dialog, shown in onCreate and removed in onPrepared.
     */
    private static final int DIALOG_LOADING_VIDEO = 0;
    private VideoView        videoView;
    private String           url;
    private String           xitiId;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.videoview);
        // Stays up until playerListener runs; setCancelable lets the user dismiss it earlier.
        showDialog(DIALOG_LOADING_VIDEO);
        // The intent must carry extras with a "url" string, otherwise the replace on the next line
        // throws.
        url = (String) getIntent().getExtras().get("url");
        // Rewrites one host name in the URL to another before the path is handed to the VideoView.
        url = url.replace("video.premiere.fr", "m4v.premiere.fr");

        xitiId = (String) getIntent().getStringExtra("xitiId");

        videoView = (VideoView) findViewById(R.id.surface_view);

        videoView.setOnPreparedListener(playerListener);
        videoView.setVideoPath(url);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        // start can be called before preparation; VideoView begins playback once the source is
        // prepared.
        videoView.start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;
        switch (id) {
            case DIALOG_LOADING_VIDEO:
                dialog = new ProgressDialog(this);
                dialog.setMessage("Chargement de la vid\ufffdo...");
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                break;
        }
        return dialog;
    }

    private MediaPlayer.OnPreparedListener playerListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Called once the source is ready, so the loading dialog is removed at that point.
            removeDialog(DIALOG_LOADING_VIDEO);

            // Records the play action under the Xiti level taken from the intent.
            XitiTag.init(getApplicationContext(), getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), xitiId);
            XitiTag.tagAction("Play vid\ufffdo", XitiTag.XitiTagActionType.XitiTagActionTypeAction);
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed on press; the activity closes on release.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
