/*
 * Turns the reader's image load result into the advert view model's state. A success must carry a
 * Bitmap and becomes StartingState; a failure becomes ErrorState holding the reader error. The
 * session argument is not kept.
 */
package app.advert

import android.graphics.Bitmap
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.repository.BaseListener
import kotlinx.coroutines.flow.update

/** Told the advert page's image: it starts the advert, or an error ends it. */
class AdvertCallback(
    private val viewModel: AdvertViewModel,
    @Suppress("UNUSED_PARAMETER") readerSession: ReaderSession
) : BaseListener<Any?> {

    override fun onSuccessListener(result: Any?) {
        viewModel.mutableState.update { StartingState(result as Bitmap) }
    }

    override fun onFailure(readerError: ReaderError) {
        viewModel.mutableState.update { ErrorState(readerError) }
    }
}
