/*
 * Plays a list of text strings through text-to-speech from a foreground media service. A START
 * intent stores its extras and requests audio focus. The result code goes straight to the audio
 * focus listener, the same object the system calls on later focus changes. On a gain,
 * onFocusChanged takes a wake lock, builds the media notification from the extras, goes foreground
 * and starts a fresh TtsSpeaker. Any other code, or a STOP intent, stops the service, and
 * onDestroy then releases the speaker, the notification, audio focus, the media session and the
 * wake lock.
 */
package com.evdarix.onereader.feature.tts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.media.session.MediaButtonReceiver

import app.tts.AudioFocusListener
import app.tts.TtsLambdaDispatcher
import app.tts.StopTtsAction
import app.tts.TtsSessionInitializer

import com.ldf.elle.view.R
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.utils.runOnUiThread

import wakelock.PartialWakeLockProvider
import wakelock.WakeLockProvider

import speech.TtsSpeaker

import kotlinx.coroutines.flow.MutableStateFlow

import java.util.InvalidPropertiesFormatException
import java.util.Locale
import java.util.concurrent.TimeUnit

class TTSForegroundService : Service() {

    /**
     * Takes the first provider whose isAvailable() is true, trying PartialWakeLockProvider before
     * WakeLockProvider; if neither is available, first throws NoSuchElementException while the
     * service is being constructed.
     */
    private val wakeLockProvider: WakeLockProvider =
        listOf(PartialWakeLockProvider(), WakeLockProvider())
            .first { it.isAvailable() }
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * The session is created on first read of value, which happens in buildNotification for its
     * token or in onDestroy, so onDestroy creates one if no notification was ever built.
     */
    private val mediaSessionLazy: Lazy<MediaSessionCompat> = lazy(TtsSessionInitializer(this))
    private val audioFocusListener = AudioFocusListener(this)

    private var audioFocusRequest: AudioFocusRequest? =
        null // for API 26 and above, to store focus request info

    /**
     * Set only by a START intent and read in onFocusChanged, so a START must come before the first
     * focus gain; otherwise the read throws and onFocusChanged's catch logs it.
     */
    private lateinit var extras: Bundle
    /**
     * Holds the speaker for the current playback; each focus gain shuts down the old engine before
     * replacing it, and onDestroy clears it.
     */
    private var speaker: TtsSpeaker? = null

    /**
     * Returns null because the service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        val mediaSessionLazy = this.mediaSessionLazy
        super.onDestroy()

        try {
            // The progress listener is removed first, so stopping and shutting down the engine can
            // no longer report states through it.
            speaker?.let {
                it.tts?.setOnUtteranceProgressListener(null)
                it.tts?.stop()
                it.tts?.shutdown()
                it.tts = null
            }
            speaker = null

            // STOP_FOREGROUND_REMOVE also removes the notification, matching stopForeground(true)
            // on older releases.
            @Suppress("DEPRECATION")
            if (SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE) // API 24 added the STOP_FOREGROUND_* flags
            } else {
                stopForeground(true)
            }

            try {
                // On API 26+ focus is abandoned with the same request object used to gain it; when
                // that request is null, the listener-based call is used instead.
                if (SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
                    audioManager().abandonAudioFocusRequest(audioFocusRequest!!)
                } else {
                    @Suppress("DEPRECATION")
                    audioManager().abandonAudioFocus(audioFocusListener)
                }
                audioFocusRequest = null // reset the focus request info
            } catch (error: Throwable) {
                Log.d("TTSForegroundService", "TTS audio focus could not be abandoned", error)
            }

            // The session is deactivated before release so it stops receiving media buttons first.
            mediaSessionLazy.value.isActive = false
            mediaSessionLazy.value.release()

            // StopTtsAction is posted to the UI thread only after every playback resource above is
            // gone.
            runOnUiThread(StopTtsAction)
        } catch (error: Throwable) {
            Log.d("TTSForegroundService", "TTS foreground service could not stop properly", error)
        } finally {
            wakeLock?.let { if (it.isHeld) it.release() }
            wakeLock = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent (a sticky restart) or an unknown action matches no branch and does
        // nothing.
        when (intent?.action) {
            START -> {
                // A START without extras gets an empty bundle, so onFocusChanged later fails on
                // the missing text and logs instead of crashing on the lateinit.
                extras = intent?.extras ?: Bundle()
                // Both branches yield a request result code; AUDIOFOCUS_REQUEST_GRANTED has the
                // value 1, the same as AUDIOFOCUS_GAIN, so a granted request reaches the listener
                // as a gain.
                val focusChange = if (SDK_INT >= Build.VERSION_CODES.O) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                    audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build()
                    audioManager().requestAudioFocus(audioFocusRequest!!)
                } else {
                    @Suppress("DEPRECATION")
                    audioManager().requestAudioFocus(
                        audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                    )
                }

                audioFocusListener.onAudioFocusChange(focusChange)
            }

            // STOP arrives from the notification's stop action; stopSelf leads to onDestroy.
            STOP -> stopSelf()
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering a
        // null intent.
        return START_STICKY
    }

    private fun audioManager() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Only AUDIOFOCUS_GAIN (re)starts playback from the stored extras; every other code, including
     * losses and ducking, stops the service.
     */
    fun onFocusChanged(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                try {
                    // Any lock held from an earlier gain is released before the new one is taken,
                    // so repeated gains don't stack locks.
                    wakeLock?.let { if (it.isHeld) it.release() }
                    wakeLock = wakeLockProvider.acquire(this, "TTSForegroundService.mediaSession")
                    // The local copy allows a smart cast; if the provider returns an unheld lock,
                    // it is acquired with a 15 minute timeout (900000 ms), after which the system
                    // drops it even if speech continues.
                    val wakeLock = wakeLock
                    if (wakeLock?.isHeld == false) {
                        wakeLock.acquire(TimeUnit.MINUTES.toMillis(15))
                    }

                    val language = extras.getString(EXTRA_LANGUAGE)
                    val text = extras.getStringArrayList(EXTRA_ARTICLE_TEXT)

                    // A missing text list aborts before the service goes foreground; the catch
                    // below logs the error and drops the wake lock.
                    if (text == null) {
                        throw InvalidPropertiesFormatException("TTS text is empty")
                    }

                    val title = extras.getString(EXTRA_ARTICLE_TITLE)
                    val summary = extras.getString(EXTRA_ARTICLE_DESCRIPTION)
                    val img = extras.getString(EXTRA_ARTICLE_IMAGE)
                    // Falls back to a transparent image when no image can be decoded
                    val icon = img?.let { BitmapFactory.decodeFile(it) }
                        ?: getDrawable(R.drawable.or_transparent)?.toBitmap()

                    // On API 26+ the channel must exist before startForeground posts the
                    // notification.
                    createNotificationChannel()
                    val notification = buildNotification(title, summary, icon)

                    // From API 29 the media playback foreground type is passed explicitly.
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(
                            NOTIFICATION_ID,
                            notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        )
                    } else {
                        startForeground(NOTIFICATION_ID, notification)
                    }

                    // The previous engine is stopped and shut down so only one speaker talks at a
                    // time.
                    this.speaker?.let {
                        it.tts?.setOnUtteranceProgressListener(null)
                        it.tts?.stop()
                        it.tts?.shutdown()
                        it.tts = null
                    }
                    val speaker = TtsSpeaker()
                    // The tag is compared case-insensitively with each available locale, so
                    // "en-us" matches en-US; no match, or no language, leaves the locale null.
                    val locale = if (language != null) {
                        Locale.getAvailableLocales()
                            .firstOrNull { lo -> lo.toLanguageTag().equals(language, true) }
                    } else {
                        null
                    }
                    speaker.locale = locale
                    this.speaker = speaker

                    // Each state the speaker reports is dispatched on the UI thread through a new
                    // TtsLambdaDispatcher.
                    speaker.speakList(this, text) { state -> runOnUiThread(TtsLambdaDispatcher(0, state, this)::invoke) }

                } catch (error: Throwable) {
                    // Any failure here only logs the error and releases the wake lock; the service
                    // itself keeps running.
                    Log.d("TTSForegroundService", "TTS foreground service could not start", error)
                    wakeLock?.let { if (it.isHeld) it.release() }
                    wakeLock = null
                }
            }

            else -> stopSelf()
        }
    }

    private fun buildNotification(title: String?, content: String?, icon: Bitmap?): Notification {
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        // Reading value creates the media session the first time a notification is built.
        mediaStyle.setMediaSession(mediaSessionLazy.value.sessionToken)
        mediaStyle.setShowActionsInCompactView(0)

        // Media button pending intent for the stop key
        val receiverComponent: ComponentName? = MediaButtonReceiver.getMediaButtonReceiverComponent(this)
        if (receiverComponent == null) {
            Log.w(
                "MediaButtonReceiver",
                "A unique media button receiver could not be found in the given context, so couldn't build a pending intent."
            )
        } else {
            val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
            mediaButtonIntent.component = receiverComponent
            mediaButtonIntent.putExtra(
                Intent.EXTRA_KEY_EVENT,
                KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP)
            )
            mediaButtonIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            PendingIntent.getBroadcast(
                this,
                KeyEvent.KEYCODE_MEDIA_STOP,
                mediaButtonIntent,
                if (SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
        }

        // On API 26+ the channel's IMPORTANCE_LOW governs; the priority set below applies only to
        // older releases.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.or_tts_small_icon)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setLargeIcon(icon)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // Ongoing and not auto-cancelled, so the notification stays up for as long as the service
        // is in the foreground.
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        builder.setSilent(true)
        builder.setShowWhen(false)
        builder.setCategory(Notification.CATEGORY_TRANSPORT)

        // Tapping this action re-enters onStartCommand with STOP.
        val intentAction = Intent(this, TTSForegroundService::class.java).apply {
            action = STOP
        }

        val pendingIntentAction = PendingIntent.getService(
            this,
            1,
            intentAction,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationAction = NotificationCompat.Action(
            R.drawable.or_tts_stop,
            resources.getString(R.string.or_text_to_speech_stop),
            pendingIntentAction
        )

        builder.addAction(notificationAction)
        // The stop action is the only action added, so index 0 in setShowActionsInCompactView
        // makes it visible in the compact view.
        builder.setStyle(mediaStyle)

        return builder.build()
    }

    private fun createNotificationChannel() {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager

            val channelName =
                resources.getString(R.string.or_text_to_speech_notification_channel)

            val notificationChannel =
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
                )

            // NotificationChannel.equals compares the channel's fields, so an existing channel
            // whose settings differ is still passed to createNotificationChannel, which only
            // updates an existing ID's name and description.
            if (!notificationManager.notificationChannels.contains(notificationChannel)) {
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so the flow is shared by every service instance and outlives each
         * one; it starts as COMPLETED.
         */
        val ttsState = MutableStateFlow(TextToPlayState.COMPLETED)

        /** The name TaskLambda collects the state under. */
        val h get() = ttsState

        /**
         * startForeground requires a non-zero notification ID.
         */
        private const val NOTIFICATION_ID = 1
        private const val NOTIFICATION_CHANNEL_ID = "TTSForegroundService.notificationChannel"

        // Actions
        const val START = "START"
        const val STOP = "STOP"

        // Extras
        const val EXTRA_ARTICLE_TEXT = "extra_article_text"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
        const val EXTRA_ARTICLE_DESCRIPTION = "extra_article_description"
        const val EXTRA_ARTICLE_IMAGE = "extra_article_image"
        const val EXTRA_LANGUAGE = "extra_language"
    }
}
