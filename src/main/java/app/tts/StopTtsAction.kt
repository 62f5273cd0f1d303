/*
 * Invoking it publishes STOPPED to the TTS service's shared state holder.
 */
package app.tts

import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.feature.tts.TTSForegroundService


object StopTtsAction : Function0<Unit> {
    override fun invoke() {
        TTSForegroundService.ttsState.value = TextToPlayState.STOPPED
    }
}
