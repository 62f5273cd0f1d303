/*
 * Maps text-to-speech utterance callbacks to play states through stateCallback. Start is reported
 * only for the first key of the utterances map and completion only for the last, so the result
 * depends on the map's insertion order. Stops and errors report STOPPED for any utterance.
 */
package app.speech

import android.speech.tts.UtteranceProgressListener
import android.util.Log
import com.evdarix.onereader.data.article.TextToPlayState
import java.util.LinkedHashMap

class TtsProgressListener(
    private val utterances: LinkedHashMap<String, String>,
    private val stateCallback: (TextToPlayState) -> Unit,
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String) {
        // With keys a, b, c, only the start of a is reported; first() throws on an empty map.
        if (utteranceId == utterances.keys.first()) stateCallback(TextToPlayState.STARTED)
    }

    override fun onDone(utteranceId: String) {
        if (utteranceId == utterances.keys.last()) stateCallback(TextToPlayState.COMPLETED)
    }

    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        super.onStop(utteranceId, interrupted)
        stateCallback(TextToPlayState.STOPPED)
    }

    override fun onError(utteranceId: String) {
        Log.e("onError", utteranceId)
        stateCallback.invoke(TextToPlayState.STOPPED)
    }

    override fun onError(utteranceId: String?, errorCode: Int) {
        super.onError(utteranceId, errorCode)
        stateCallback(TextToPlayState.STOPPED)
    }
}
