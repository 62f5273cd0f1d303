/*
 * Creates a new engine for each speakList call. The init listener receives this speaker, the
 * service, the progress listener and the ordered utterances.
 */
package speech

import android.speech.tts.TextToSpeech
import app.speech.TtsInitListener
import app.speech.TtsProgressListener
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.feature.tts.TTSForegroundService
import java.util.Locale

/**
 * Holds the text-to-speech engine of the TTS service and the locale it speaks in.
 */
class TtsSpeaker {
    var tts: TextToSpeech? = null

    /** Null means the service's configuration locale is used once the engine is ready. */
    var locale: Locale? = null

    /**
     * Queues each paragraph of [text] as its own utterance, in order, once the engine has started.
     * Playback state changes are reported to [stateCallback].
     */
    fun speakList(
        service: TTSForegroundService,
        text: List<String>,
        stateCallback: (TextToPlayState) -> Unit
    ) {
        val utterances = LinkedHashMap<String, String>()
        // Ids follow paragraph order: three paragraphs give utterance_0 to utterance_2, and the
        // linked map keeps that order.
        text.forEachIndexed { index, paragraph -> utterances["utterance_$index"] = paragraph }
        val progressListener = TtsProgressListener(utterances, stateCallback)
        // Each call replaces tts with a new engine; the previous one is not touched here.
        tts = TextToSpeech(service, TtsInitListener(this, service, progressListener, utterances))
    }
}
