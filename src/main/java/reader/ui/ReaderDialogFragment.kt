/*
 * Gives reader screens access to the session through their host activity.
 */
package reader.ui

import androidx.fragment.app.DialogFragment
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.OneReaderActivity

/**
 * Base of the issue reader's screens. They read the reader session of the hosting
 * OneReaderActivity; outside one there is no session.
 */
open class ReaderDialogFragment : DialogFragment() {

    /** True for screens drawn under the system bars, whose bars then move with the content. */
    open val edgeToEdge: Boolean = false

    /**
     * Returns null both when the fragment is detached and when its host isn't a OneReaderActivity.
     */
    fun getReaderSession(): ReaderSession? = (activity as? OneReaderActivity)?.readerSession
}
