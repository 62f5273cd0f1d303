/*
 * Stops the TTS service when the media session delivers the STOP_TTS custom action and ignores any
 * other command.
 */
package app.tts

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat

import com.evdarix.onereader.feature.tts.TTSForegroundService

class TtsStopCallback(
    val service: TTSForegroundService
) : MediaSessionCompat.Callback() {

    override fun onCustomAction(command: String?, extras: Bundle?) {
        if (command == "STOP_TTS")
            service.stopSelf()
    }
}
