/*
 * Streams an HLS URL taken from the "EXTRA_URL" extra with ExoPlayer. onCreate builds the HTTP
 * data source, the HLS media source and the player, then attaches the player to the PlayerView.
 * Playback starts as soon as the player is ready. Without a URL the screen shows a generic error
 * and closes, and onDestroy stops and releases whatever player was created.
 */
package com.ldf.elle.view.ui.player

import android.os.Bundle
import app.base.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityPlayerBinding
import app.util.showToast

class PlayerActivity : BaseActivity(false, R.color.black, 2) {

    /**
     * The player is non-null only between a successful onCreate and onDestroy.
     */
    private var player: SimpleExoPlayer? = null
    private val lazyBinding = lazy(LazyThreadSafetyMode.NONE) { ActivityPlayerBinding.inflate(layoutInflater) }
    private val binding by lazyBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val url = intent.getStringExtra("EXTRA_URL")

        if (url != null) {
            // Create http data source factory
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()

            // Create media source with media item
            val mediaSource = HlsMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))

            // Create player
            player = SimpleExoPlayer.Builder(this).build()

            // Set player source
            player?.setMediaSource(mediaSource)

            // Prepare player
            player?.prepare()
            // With this flag set, playback begins on its own once prepare has buffered enough
            // media.
            player?.playWhenReady = true

            // Setup player view
            binding.playerView.player = player
        } else {
            showToast(this, getString(R.string.generic_error))
            finish()
        }
    }

    /**
     * When no URL was given, player stays null and these calls are skipped.
     */
    override fun onDestroy() {
        // The surface is cleared before release, and the field is nulled so the released player is
        // never reused.
        super.onDestroy()
        player?.stop()
        player?.clearVideoSurface()
        player?.release()
        player = null
    }
}
