/*
 * Builds and activates the media session for the TTS service. It sets duration metadata, a repeat
 * mode, a playing state that carries a STOP_TTS custom action, and a callback that reacts to that
 * action. Each invoke creates a separate session.
 */
package app.tts

import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.tts.TTSForegroundService

class TtsSessionInitializer(
    val service: TTSForegroundService
) : () -> MediaSessionCompat {

    override fun invoke(): MediaSessionCompat {

        val mediaSession = MediaSessionCompat(service, "TTSForegroundService")

        // Metadata carrying only a duration
        val metadata = MediaMetadataCompat.Builder()
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 100L)
            .build()
        mediaSession.setMetadata(metadata)

        // Controllers are notified only when the mode changes to 1.
        mediaSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)

        val labelString = service.resources.getString(R.string.or_text_to_speech_notification_channel)
        // The id STOP_TTS must match the string TtsStopCallback compares against, or the action
        // does nothing.
        val customAction = PlaybackStateCompat.CustomAction.Builder("STOP_TTS", labelString, R.drawable.or_tts_stop).build()
        // Playing at position 0 and speed 1.0f, with the stop action attached.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
                .addCustomAction(customAction)
                .build()
        )

        // The no-argument Handler binds to the calling thread's Looper, so invoke needs a thread
        // with one, and callbacks arrive there.
        mediaSession.setCallback(TtsStopCallback(service), Handler())

        // Activation comes after all setup, so the session is complete when controllers can see
        // it.
        mediaSession.isActive = true

        return mediaSession
    }
}
