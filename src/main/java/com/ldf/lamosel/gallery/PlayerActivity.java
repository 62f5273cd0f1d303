/*
 * Full-screen video player for the URL in the "url" extra. onCreate calls playVideo, which shows
 * the loading view and calls prepareVideo to set the URI, controller and listeners. When the video
 * is prepared, playback starts, the loader hides, and the activity finishes at completion. On
 * error a dialog offers to close. Back closes and ends the CapptainAgent "Video" job, and onStop
 * stops playback.
 */
package com.ldf.lamosel.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ldf.lamosel.R;
import com.evriza.capptain.android.sdk.CapptainAgent;

public class PlayerActivity extends Activity {
	public final static String TAG = "VPActivity";
    private String path;
    public VideoView mVideoView = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = this.getIntent().getStringExtra("url");
		setContentView(R.layout.video_player);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        playVideo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and handled on key up.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			// The "Video" job is ended only when leaving through Back.
			CapptainAgent.getInstance(getApplicationContext()).endJob("Video");
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	protected void playVideo() {
		findViewById(R.id.loadingPlayer).setVisibility(View.VISIBLE);
		prepareVideo();
	}

	private void prepareVideo()
	{
		System.out.println("---PATH=" + path + "/");
		mVideoView.setVideoURI(Uri.parse(path));
		MediaController mc = new MediaController(this);
		mVideoView.seekTo(1000);
		mc.setAnchorView(mVideoView);
		mVideoView.setMediaController(mc);
		mVideoView.requestFocus();

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				findViewById(R.id.loadingPlayer).setVisibility(View.GONE);
				new AlertDialog.Builder(PlayerActivity.this)
				.setTitle("Erreur")
				.setPositiveButton("Fermer", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
				// Returning true marks the error handled, so VideoView shows no default error
				// dialog beside this one.
				return true;
			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				System.out.println("---PATH=START");
				mVideoView.start();
				findViewById(R.id.loadingPlayer).setVisibility(View.GONE);
				// The completion listener is registered only after preparation, so it runs only
				// for a video that started.
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override public void onCompletion(MediaPlayer mp) {
						finish();
					}
				});
			}
		});
	}
	
	@Override
	protected void onStop() {
		if(mVideoView != null)
		{
			// Any exception from stopPlayback is ignored so super.onStop always runs.
			try {
				mVideoView.stopPlayback();
			}
			catch(Exception e) { }
		}
		super.onStop();
	}
}
