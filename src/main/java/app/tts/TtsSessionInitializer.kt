package app.tts

import android.media.MediaMetadata
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.r
import android.text.TextUtils

import util.FragmentTransactions

import com.ldf.elle.view.R
import com.evdarix.onereader.feature.tts.TTSForegroundService

import kotlin.jvm.functions.Function0

class TtsSessionInitializer(
    val service: TTSForegroundService
) : Function0<r> {

    override fun invoke(): r {

        val mediaSession = r(service)

        // Metadata carrying only a duration
        val bundle = Bundle()
        // Fails early if the key table gives DURATION a nonzero type, since only then putLong is
        // refused.
        val keyTypes = MediaMetadataCompat.c
        if (keyTypes.containsKey("android.media.metadata.DURATION")
            && (keyTypes["android.media.metadata.DURATION"] as Int) != 0
        ) {
            throw IllegalArgumentException("The android.media.metadata.DURATION key cannot be used to put a long")
        }
        bundle.putLong("android.media.metadata.DURATION", 100L)
        val metadata = MediaMetadataCompat(bundle)
        val impl = mediaSession.a
        impl.g = metadata
        val session = impl.a
        // Built only when absent, by writing the compat metadata to a parcel and reading it back
        // as a platform MediaMetadata.
        if (metadata.b == null) {
            val parcel = Parcel.obtain()
            metadata.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            metadata.b = MediaMetadata.CREATOR.createFromParcel(parcel)
            parcel.recycle()
        }
        session.setMetadata(metadata.b)

        val sessionImpl = mediaSession.a
        // Callbacks are notified only when h changes to 1; a RemoteException from one callback
        // does not stop the others.
        if (sessionImpl.h != 1) {
            sessionImpl.h = 1
            synchronized(sessionImpl.d) {
                for (i in sessionImpl.e.beginBroadcast() - 1 downTo 0) {
                    val callback = sessionImpl.e.getBroadcastItem(i)
                    try {
                        callback.y0()
                    } catch (e: RemoteException) {
                    }
                }
                sessionImpl.e.finishBroadcast()
            }
        }

        val customActions = ArrayList<PlaybackStateCompat.CustomAction>()
        val labelString = service.resources.getString(R.string.or_text_to_speech_notification_channel)
        if (TextUtils.isEmpty("STOP_TTS")) {
            throw IllegalArgumentException("You must specify an action to build a CustomAction")
        }
        // The label comes from a string resource; an empty label throws here.
        if (TextUtils.isEmpty(labelString)) {
            throw IllegalArgumentException("You must specify a name to build a CustomAction")
        }
        customActions.add(PlaybackStateCompat.CustomAction(labelString))
        // Position 0 and speed 1.0f, with the custom action list built above attached.
        mediaSession.c(PlaybackStateCompat(3, 0L, 0L, 1.0f, 0L, 0, null, 0L, customActions, -1L, null))

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        mediaSession.a.e(TtsStopCallback(service), Handler())

        mediaSession.a.a.setActive(true)

        // Any element in b is an error; the session is returned only when b is empty.
        val iterator = mediaSession.b.iterator()
        if (iterator.hasNext()) {
            throw FragmentTransactions.unexpectedElement(iterator)
        }

        return mediaSession
    }
}
