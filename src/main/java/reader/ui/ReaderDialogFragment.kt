package reader.ui

import androidx.fragment.app.DialogFragment
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.OneReaderActivity

/**
 * Base of the issue reader's screens. They read the reader session of the hosting
 * OneReaderActivity; outside one there is no session.
 */
open class ReaderDialogFragment : DialogFragment() {

    fun getReaderSession(): ReaderSession? = (activity as? OneReaderActivity)?.readerSession
}
