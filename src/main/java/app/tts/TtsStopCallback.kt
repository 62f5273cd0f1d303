package app.tts

import android.support.v4.media.session.k_2

import com.evdarix.onereader.feature.tts.TTSForegroundService

class TtsStopCallback(
    val service: TTSForegroundService
) : k_2() {

    /**
     * Only the exact STOP_TTS command stops the service; null and other commands are ignored.
     */
    override fun a(command: String?) {
        if (command == "STOP_TTS")
            service.stopSelf()
    }
}
