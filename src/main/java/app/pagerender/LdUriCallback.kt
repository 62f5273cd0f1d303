/*
 * Handles a repository result in one of two ways, chosen by kind. With kind 0 the result is a Uri,
 * which the host's PageImageCache renders into the task. Any other kind treats the result as a
 * Product: a positive pageNumberAd starts an LD URI request for that advert page, and otherwise
 * the advert view model's state is set to NoAdvertState.
 */
package app.pagerender

import android.content.Context
import android.net.Uri
import app.advert.AdvertErrorHandler
import app.advert.AdvertUriHandler
import app.advert.AdvertViewModel
import app.advert.NoAdvertState
import app.image.PageImageCache
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.flow.update

class LdUriCallback(val host: Any?, val context: Any?, val task: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> { val uri = result as Uri
                val r = (host as PdfPageRenderer).getRenderer() as PageImageCache
                r.renderPage(context as Context, uri, null, task as UiCancellableTask) }
            else -> { val productRepository = result as Product
                val displayedAd = task as AdvertViewModel
                val session = context as ReaderSession
                // takeIf drops zero and negative values, so a pageNumberAd of 0 reaches the elvis
                // branch and no advert is shown.
                productRepository.pageNumberAd?.takeIf { it > 0 }?.let { pageAd ->
                    session.productRepository.getResourceLDUri(pageAd, AdvertUriHandler(session, displayedAd, pageAd), AdvertErrorHandler(displayedAd, 0)) }
                ?: displayedAd.mutableState.update { NoAdvertState } }
        }
    }
}
