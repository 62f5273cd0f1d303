/*
 * Listener that moves both outcomes onto the UI thread. There a TtsLambdaDispatcher, given this
 * task and the value, handles failures with code 14 and successes with code 15.
 */
package app.pagerender

import app.tts.TtsLambdaDispatcher
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnUiThread

class UiCancellableTask(var listener: BaseListener<Any?>?) : BaseListener<Any?> {

    override fun onFailure(readerError: ReaderError) {
        runOnUiThread { TtsLambdaDispatcher(14, this, readerError).invoke() }
    }

    override fun onSuccessListener(any: Any?) {
        runOnUiThread { TtsLambdaDispatcher(15, this, any).invoke() }
    }
}
