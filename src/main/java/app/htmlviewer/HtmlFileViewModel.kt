/*
 * Holds one HTML box's state across configuration changes; both lateinit fields must be set before
 * they are read, or access throws.
 */
package app.htmlviewer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of an HTML box being unpacked: [HtmlFileLoadingState] until decompression ends, then its
 * result. The factory sets both fields to the same live data; [state] is the read-only view.
 */
class HtmlFileViewModel : ViewModel() {
    lateinit var mutableState: MutableLiveData<Any?>
    lateinit var state: LiveData<Any?>
}
