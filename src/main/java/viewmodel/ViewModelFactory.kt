/*
 * ViewModelProvider factory whose create chooses the model by the kind given at construction and
 * passes the session into it.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.session.ReaderSession

/** Builds the reader's view models for [session]; [kind] 0 builds the TutorialsViewModel. */
class ViewModelFactory(private val session: ReaderSession, private val kind: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> return TutorialsViewModel(session) as T
        }
        // Any kind other than 0 reaches this throw, and its message names both the kind and the
        // requested class.
        throw IllegalArgumentException("Unknown view model kind $kind for ${modelClass.name}")
    }
}
