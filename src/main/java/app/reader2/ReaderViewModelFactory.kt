/*
 * Two ViewModelProvider factories. One builds a ReaderViewModel from the session and display mode
 * it holds. The other builds an HtmlFileViewModel whose state starts as HtmlFileLoadingState and
 * is later replaced by the decompression result for the given HTML box.
 */
package app.reader2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import app.htmlviewer.HtmlFileDecompressProvider
import app.htmlviewer.HtmlFileLoadingState
import app.htmlviewer.HtmlFileViewModel
import app.htmlviewer.decompress
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.utils.runOnBGThread

class ReaderViewModelFactory(val session: ReaderSession, val displayMode: DisplayMode) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is not consulted, and each call builds a new ReaderViewModel.
        return ReaderViewModel(session, displayMode) as T
    }
}

class HtmlBoxViewModelFactory(val htmlBox: HTMLBox, val htmlFileDecompressProvider: HtmlFileDecompressProvider) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = HtmlFileViewModel()
        val htmlState = MutableLiveData<Any?>()
        // mutableState and state are the same LiveData, so observers of state see every value set
        // through mutableState.
        viewModel.mutableState = htmlState
        viewModel.state = htmlState
        htmlState.setValue(HtmlFileLoadingState)
        val onDecompressed: (Any?) -> Unit = { result -> viewModel.mutableState.setValue(result) }
        // Decompress the HTML box off the main thread
        runOnBGThread { htmlFileDecompressProvider.decompress(htmlBox, onDecompressed) }
        return viewModel as T
    }
}
