/*
 * Plays one video in a local player with ad support and, while a cast session is active, swaps it
 * for a panel that drives the cast device. onCreate builds the player controller and the cast
 * controls, then handleIntent picks the URL from the "source" extra or the article and starts
 * playback. Callbacks from the cast base class (onCastReady, cancelSmartVideo, startSmartVideo,
 * updateStatutPlay, updateVolume) switch between the local view and castController. A
 * self-reposting handler refreshes the cast progress bar and time labels each second while
 * isCastControlEnabled is set, and isTracking holds those refreshes off while the user drags or
 * skips.
 */
package com.ldf.elle.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.ldf.elle.R;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.ima.SampleVideoPlayer;
import com.ldf.elle.ima.VideoPlayer;
import com.ldf.elle.ima.VideoPlayerController;
import com.ldf.elle.master.MasterCastActionBarActivity;
import com.ldf.elle.master.MediaPlayerService;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

public class PlayerActivity extends MasterCastActionBarActivity {

	/**
	 * Passed to the controller, returned by getUrlVideo, and compared with
	 * MediaPlayerService.CURRENT_VIDEO_URL by isResetNeeded.
	 */
	private String urlVideo;

	private VideoPlayer mVideoPlayer;
	private ViewGroup mAdUIContainer;
	protected VideoPlayerController mVideoPlayerController;

	/**
	 * Cast play state, set only by updateStatutPlay and handleIntent; the play button decides
	 * between pause and play from it.
	 */
	boolean isCastPlaying = false;

	/**
	 * Both are in milliseconds, while castProgressVideo counts seconds, hence the divisions by
	 * 1000.
	 */
	int currentPosition = 0;
	int videoDuration = 0;
	TextView castEcouleText, castRestantText;

	private boolean isCastReady = false;

	SeekBar castProgressVideo;

	private SeekBar castVolumeVideo;
	private View castController, castRewindButton, castForwardButton;
	View castPlayButton;

	GlobalItem article;

	/**
	 * True while the cast panel replaces the local player: set by cancelSmartVideo, cleared by
	 * startSmartVideo and onCreate; it gates the per-second refresh, showPlayerPlayPause and
	 * updateVolume.
	 */
	boolean isCastControlEnabled = false;
	
	/**
	 * While set, the per-second refresh and updateVolume leave the bars alone;
	 * handlerIsTrackingHack clears it 3 seconds after a drag or skip ends.
	 */
	boolean isTracking = false;

	@SuppressLint("HandlerLeak")
	Handler onEverySecond = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (!isTracking && isCastControlEnabled) {
				currentPosition = (int) getCurrentCastPosition();
				// récuperer la nouvelle duration en cas de changement
				int value = (int) getCastDuration();
				if (videoDuration != value) {
					videoDuration = value;
					castProgressVideo.setMax((int) (videoDuration / 1000));
				}

				castProgressVideo.setProgress((int) (currentPosition / 1000));

				castRestantText.setText(formatTime((videoDuration - currentPosition) / 1000));

				castEcouleText.setText(formatTime(currentPosition / 1000));

				if ((isCastControlEnabled && isCastPlaying)) {
					castPlayButton.setBackgroundResource(android.R.drawable.ic_media_pause);
				}

			}
			// Removing first keeps a single pending tick even when cancelSmartVideo or onCastReady
			// also posted one; the loop runs until startSmartVideo or onDestroy removes message 0.
			onEverySecond.removeMessages(0);
			onEverySecond.sendEmptyMessageDelayed(0, 1000);

		};
	};

	@SuppressLint("HandlerLeak")
	Handler handlerIsTrackingHack = new Handler() {
		public void handleMessage(android.os.Message msg) {

			isTracking = false;

		};
	};

	/**
	 * Minutes are not wrapped at 60, so 3725 seconds gives "62:05".
	 */
	final CharSequence formatTime(int secTotal) {

		int seconds = secTotal % 60;
		int minutes = secTotal / 60;

		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Called once from onCreate before handleIntent, which needs castController already looked up.
	 */
	private void initCastController() {

		// buttons
		castController = findViewById(R.id.castController);
		castRewindButton = findViewById(R.id.castRewindButton);
		castForwardButton = findViewById(R.id.castForwardButton);
		castPlayButton = findViewById(R.id.castPlayButton);

		castVolumeVideo = (SeekBar) findViewById(R.id.castVolumeVideo);
		View castButtonVolMute = findViewById(R.id.castButtonVolMute);
		View castButtonVolUp = findViewById(R.id.castButtonVolUp);

		castEcouleText = (TextView) findViewById(R.id.castEcouleText);
		castRestantText = (TextView) findViewById(R.id.castRestantText);
		castProgressVideo = (SeekBar) findViewById(R.id.castProgressVideo);

		// Event
		castButtonVolMute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mute and the up button send 0 and 1, the ends of the 0..1 scale that the volume
				// bar also uses.
				setVolumeCast(0);
			}
		});

		castButtonVolUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setVolumeCast(1);
			}
		});

		castPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is not changed here; only updateStatutPlay or handleIntent updates it.
				if (isCastPlaying) {
					pauseCastVideo();
					findViewById(R.id.castPlayButton).setBackgroundResource(android.R.drawable.ic_media_play);
				} else {
					playCastVideo();
					findViewById(R.id.castPlayButton).setBackgroundResource(android.R.drawable.ic_media_pause);
				}

			}
		});

		castProgressVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Labels follow the thumb in seconds: max 185 and progress 60 give remaining
				// "02:05" and elapsed "01:00".
				if (isTracking) {
					TextView castRestantText = (TextView) findViewById(R.id.castRestantText);
					castRestantText.setText(formatTime(seekBar.getMax() - progress));
					TextView castEcouleText = (TextView) findViewById(R.id.castEcouleText);
					castEcouleText.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				handlerIsTrackingHack.removeMessages(0);
				isTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				handlerIsTrackingHack.removeMessages(0);
				// The bar holds seconds, so progress is multiplied by 1000 for the millisecond
				// seek.
				if(isTracking) {
					seekToCastVideo(seekBar.getProgress() * 1000);
				}
				
				castRestantText.setText(formatTime(seekBar.getMax() - seekBar.getProgress()));
				castEcouleText.setText(formatTime(seekBar.getProgress()));
				
				// Keeps isTracking for 3 more seconds so the periodic refresh leaves the bar at
				// the chosen point meanwhile.
				handlerIsTrackingHack.sendEmptyMessageDelayed(0, 3000);
			}
		});

		// Eleven steps from 0 to 10; setVolumeCast receives progress / 10, so step 7 sends 0.7.
		castVolumeVideo.setMax(10);
		castVolumeVideo.setProgress(0);
		castVolumeVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isTracking) {
					// Only drag changes are sent, so setProgress from updateVolume, which runs
					// only when not tracking, is not echoed back to the device.
					setVolumeCast((progress + 0.0) / 10.0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				handlerIsTrackingHack.sendEmptyMessageDelayed(0, 3000);
			}
		});

		// Skips ahead one twelfth of the duration only if the target stays before the end: at
		// 30000 ms of 120000 ms it jumps to 40000; at 115000 nothing happens.
		castForwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentPos = (int) getCurrentCastPosition();
				if (currentPos + (videoDuration / 12) < videoDuration) {
					handlerIsTrackingHack.removeMessages(0);
					isTracking = true;
					castProgressVideo.setProgress((int) ((currentPos + (videoDuration / 12)) / 1000));
					seekToCastVideo((int) (currentPos + (videoDuration / 12)));
					handlerIsTrackingHack.sendEmptyMessageDelayed(0, 3000);

				}
			}
		});

		castRewindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentPos = (int) getCurrentCastPosition();
				// Ignored when the target would be at or before 0, for example at 8000 ms of a
				// 120000 ms video.
				if (currentPos - (videoDuration / 12) > 0) {
					handlerIsTrackingHack.removeMessages(0);
					isTracking = true;
					castProgressVideo.setProgress(((currentPos - (videoDuration / 12)) / 1000));
					seekToCastVideo((int) (currentPos - (videoDuration / 12)));
					handlerIsTrackingHack.sendEmptyMessageDelayed(0, 3000);
				}
			}
		});
	}

	/**
	 * Receives events for the local content video; only onCompleted and onPlay act on them.
	 */
	private VideoPlayer.PlayerCallback callBack = new VideoPlayer.PlayerCallback() {

		@Override
		public void onPrepare() {

		}

		@Override
		public void onError() {
		}

		@Override
		public void onCompleted() {
			if (article != null)
				TagHelper.getInstance(PlayerActivity.this).pushEndVideo(article.getRubrique(), article.getTitle(),
						"1", article.getDuree());
		}

		@Override
		public void onResume() {

		}

		@Override
		public void onPause() {

		}

		@Override
		public void onPlay() {

			if (article != null)
				TagHelper.getInstance(PlayerActivity.this).pushStartVideo(article.getRubrique(), article.getTitle(),
						"1", article.getDuree());

			// If a cast session is already initialized or playing when local playback starts,
			// hands over to the cast panel; launchMedia runs only when isResetNeeded finds a
			// different URL.
			if (isCastConnected() && (isCastingInitialized() || isCastPlaying())) {
				cancelSmartVideo();
				playCastVideo();

				if (isResetNeeded()) {
					launchMedia();
				}
			}

		}
	};

	/**
	 * True unless urlVideo is non-null and equals MediaPlayerService.CURRENT_VIDEO_URL, so a null
	 * URL always needs a reset.
	 */
	final boolean isResetNeeded() {

		boolean resetNeeded = true;

		if (urlVideo != null && urlVideo.equals(MediaPlayerService.CURRENT_VIDEO_URL))
			resetNeeded = false;

		return resetNeeded;

	}

	@Override
	protected void cancelSmartVideo() {

		onEverySecond.removeMessages(0);
		onEverySecond.sendEmptyMessageDelayed(0, 1000);

		castController.setVisibility(View.VISIBLE);
		findViewById(R.id.videoplayer).setVisibility(View.GONE);

		isCastControlEnabled = true;
		mVideoPlayer.stopPlayback();
		showSystemUI();
	}

	@Override
	public void finish() {
		super.finish();

		// Runs on every finish, including the back key; onCompleted sends the same event.
		if (article != null)
			TagHelper.getInstance(this).pushEndVideo(article.getRubrique(), article.getTitle(), "1",
					article.getDuree());

	}

	@Override
	protected long getCurrentPosition() {
		return mVideoPlayer.getCurrentPosition();
	}

	@Override
	protected int getStreamType() {

		return MediaInfo.STREAM_TYPE_BUFFERED;

	}

	@Override
	protected String getTitleVideo() {
		return getString(R.string.tab_video);
	}

	@Override
	protected String getUrlVideo() {
		return urlVideo;
	}

	public void hideSystemUI() {
		if (Build.VERSION.SDK_INT < 16) {
			// Signal the activity to go into fullscreen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Here's where we set the flags to enter full screen on Jelly Bean
			// and above
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																			// navigation
																			// bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide
																		// status

									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	protected void onCastReady(boolean isReady) {

		isCastReady = isReady;

		if (!mVideoPlayerController.isAdPlaying()) {
			if (isReady) {
				cancelSmartVideo();
				playCastVideo();
				onEverySecond.removeMessages(0);
				onEverySecond.sendEmptyMessageDelayed(0, 1000);
			}
		} else {

			if (isReady) {
				pauseCastVideo();
			}
		}

	}

	@Override
	protected void onChromeCastDetected(MediaRouteButton mMediaRouteButton) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDesactivatePub(true);

		setContentView(R.layout.video_layout);

		mVideoPlayer = (VideoPlayer) findViewById(R.id.videoplayer);
		mAdUIContainer = (ViewGroup) findViewById(R.id.video_ad_ui_container);

		mVideoPlayerController = new VideoPlayerController(this, mVideoPlayer, mAdUIContainer);
		mVideoPlayerController.addPlayerContentCallback(callBack);

		((SampleVideoPlayer) findViewById(R.id.videoplayer)).getmMediaController().setPlayerActivity(this);

		initCastController();

		isCastReady = false;
		isCastControlEnabled = false;

		setCastEnabled(true);

		setAutoReconnect(true);

		handleIntent();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed on key down; onKeyUp handles it by finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// handleIntent reads getIntent(), so without setIntent it would reuse the old extras.
		setIntent(intent);
		handleIntent();

	}

	@Override
	public void onPause() {

		if (mVideoPlayerController != null)
			mVideoPlayerController.pause();

		super.onPause();

	}

	@Override
	public void onDestroy() {
		// Pending messages on both handlers would otherwise keep running after destruction.
		onEverySecond.removeMessages(0);
		handlerIsTrackingHack.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onResume() {

		if (mVideoPlayerController != null)
			mVideoPlayerController.resume();

		if (article != null) {
			TagHelper.getInstance(this).pushLocalytics("Video", article.getRubrique(), article.getCt(),
					article.getTitle(), null, null, null, article.getCoid());
		}

		super.onResume();

	}

	@Override
	protected void requestFinish() {
		finish();

	}

	@Override
	protected void resetDefautControl() {
	}

	@Override
	protected void showPlayerPlayPause(boolean play) {

		if (isCastControlEnabled) {
			if (play) {
				pauseCastVideo();
				findViewById(R.id.castPlayButton).setBackgroundResource(R.drawable.re_play_background);
			} else {
				playCastVideo();
				findViewById(R.id.castPlayButton).setBackgroundResource(R.drawable.re_pause_background);
			}
		}
	}

	public void showSystemUI() {
		if (Build.VERSION.SDK_INT < 16) {
			// Signal the activity to leave fullscreen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Show the system bars again on Jelly Bean and above
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	@Override
	protected void startSmartVideo() {

		onEverySecond.removeMessages(0);

		castController.setVisibility(View.GONE);
		findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);

		isCastControlEnabled = false;
		mVideoPlayer.play();

		// Seeking to the cast position lets local playback continue where the device was.
		mVideoPlayer.seekTo((int) getCurrentCastPosition());
		
		hideSystemUI();
	}

	@Override
	protected void updateStatutPlay(boolean isPlaying) {

		isCastPlaying = isPlaying;

		if (isCastPlaying) {
			castPlayButton.setBackgroundResource(android.R.drawable.ic_media_pause);
		} else {
			castPlayButton.setBackgroundResource(android.R.drawable.ic_media_play);
		}

	}

	/**
	 * Mirrors device volume onto the bar only when not dragging, ready and in cast mode: 0.45
	 * gives (int)(10 × 0.45) = 4.
	 */
	@Override
	protected void updateVolume(double volumeLevel) {

		if (!isTracking && isCastReady && isCastControlEnabled) {
			castVolumeVideo.setProgress((int) (((castVolumeVideo.getMax() + 0.0) * volumeLevel)));
		}

	}

	/**
	 * Called from onCreate and onNewIntent; the "source" extra wins over article.getHdVideo(), and
	 * with neither it shows a toast and finishes before touching the controller.
	 */
	private void handleIntent() {

		castController.setVisibility(View.GONE);
		findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);

		article = (GlobalItem) getIntent().getSerializableExtra("article");

		if (getIntent().getStringExtra("source") != null) {
			urlVideo = getIntent().getStringExtra("source");
		} else {
			if (article == null) {
				Toast.makeText(PlayerActivity.this, "Aucune vidéo disponible.", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			urlVideo = article.getHdVideo();
		}

		mVideoPlayerController.setContentVideo(urlVideo);

		// Without an article, possible only with a "source" extra, the title falls back to fixed
		// text and the image argument is null.
		initNotification(article != null ? article.getTitle() : "Vidéo - Elle",
				Utils.urlImgDip(86, 64, article != null ? article.getImgLandscape() : null, this), true);

		if (isResetNeeded()) {
			mVideoPlayerController.play(true);
		} else {

			// Same URL as the service and an active cast session: copy the cast play state and
			// call play(false); every other case calls play(true).
			if (isCastConnected() && (isCastingInitialized() || isCastPlaying())) {
				isCastPlaying = isCastPlaying();
				mVideoPlayerController.play(false);
			} else {
				mVideoPlayerController.play(true);
			}

		}

	}
}
