/*
 * For each URI received, asks the session's assets repository to run loadLdUri for advertId. An
 * AdvertCallback over the view model and session is wrapped in a UiCancellableTask for it.
 */
package app.advert

import android.app.Application
import android.net.Uri
import app.pagerender.UiCancellableTask
import com.evdarix.onereader.data.session.ReaderSession

class AdvertUriHandler(
    private val readerSession: ReaderSession, private val viewModel: AdvertViewModel,
    private val advertId: Int
) : Function1<Uri, Unit> {
    override fun invoke(uri: Uri) {
        val advertCallback = AdvertCallback(viewModel, readerSession)
        val cancellableTask = UiCancellableTask(advertCallback)
        readerSession.assetsRepository.loadLdUri(viewModel.getApplication<Application>(), advertId, cancellableTask)
    }
}
