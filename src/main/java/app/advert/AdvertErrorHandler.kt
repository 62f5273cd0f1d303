/*
 * Handles a reader error by replacing the advert view model's state with an ErrorState that wraps
 * it.
 */
package app.advert

import com.evdarix.onereader.data.error.ReaderError
import kotlinx.coroutines.flow.update

class AdvertErrorHandler(
    private val viewModel: AdvertViewModel, private val variant: Int
) : Function1<ReaderError, Unit> {
    override fun invoke(error: ReaderError) {
        viewModel.mutableState.update { state -> ErrorState(error) }
    }
}
