/*
 * Plays a Video model's URL in a PlayerView backed by an ExoPlayer built when the view is
 * constructed. Setup queues the media, starts playback looped on repeat, picks the resize mode and
 * volume, and keeps the playback controls hidden. The player is published to
 * PLYViewController.current during setup, and that reference is cleared when the view leaves the
 * window.
 */
package io.fenteno.views.template.children

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import io.fenteno.views.template.PLYViewController
import io.fenteno.views.template.models.Video

@SuppressLint("ViewConstructor")
internal class VideoView(override val context: Context) : ChildView<Video>(context) {
    /**
     * Detaching from the window releases the player and clears the controller's video reference. A
     * view that is detached and then reattached keeps the released player.
     */
    override val view = object : PlayerView(context) {
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            exoPlayer.release()
            PLYViewController.current?.video = null
        }
    }
    lateinit var bandwidthMeter: DefaultBandwidthMeter
    lateinit var exoPlayer: SimpleExoPlayer

    /**
     * The bandwidth meter and player are built at construction, so both exist before setup runs.
     */
    init {
        bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        exoPlayer = SimpleExoPlayer.Builder(context).setBandwidthMeter(bandwidthMeter).build()
    }

    override fun setup(component: Video, parent: ViewGroup) {
        super.setup(component, parent)
        val mediaItem = MediaItem.fromUri(Uri.parse(component.videoUrl))
        // addMediaItem appends to the playlist, so each setup call adds one more item.
        exoPlayer.addMediaItem(mediaItem)
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true

        // Any contentMode other than "fit", including null, uses zoom.
        view.resizeMode = when (component.contentMode) {
            "fill" -> RESIZE_MODE_ZOOM
            "fit" -> RESIZE_MODE_FIT
            else -> RESIZE_MODE_ZOOM
        }

        view.player = exoPlayer
        view.controllerAutoShow = false
        if (component.isMuted == true) exoPlayer.volume = 0f else exoPlayer.volume = 1f
        // The 1 ms timeout and the listener below both push the controller back to hidden almost
        // immediately.
        view.controllerShowTimeoutMs = 1
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        view.hideController()
        // Keep the playback controls hidden whenever they try to show
        view.setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    view.hideController()
                }
            }
        })
        // This makes the running player reachable from the current controller until
        // onDetachedFromWindow sets the reference back to null.
        PLYViewController.current?.video = exoPlayer
    }
}
