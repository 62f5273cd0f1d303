/*
 * Handles a click by switching on kind and casting the two stored values to what that branch
 * needs. A kind with no branch does nothing, and a value of the wrong type throws
 * ClassCastException only when the click happens. Kind 0 invokes a callback, 10 toggles the
 * gallery caption area, and 11 opens a URL. Kinds 12 and 13 choose among the video player,
 * Dailymotion, a paywall scroll and the gallery for an article fragment.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import app.article.pager.ArticlePagerFragment as ArticleFragment
import app.util.setVisible
import app.util.openUrl
import ads.UserSession
import app.article.pager.openGallery
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.evdarix.onereader.data.article.IArticle

// One listener class shared by many click targets; kind selects what first and second hold.
class ClickRouter(private val kind: Int, private val first: Any?, private val second: Any?) : View.OnClickListener {
    override fun onClick(view: View) {

        when (kind) {
            // first is a callback taking an IArticle, and second is the article passed to it.
            0 -> (first as Function1<IArticle, Unit>).invoke(second as IArticle)
            10 -> {
                kotlin.run {
                    // The postfix increment rotates to the old position times 180, so positions 0
                    // then 1 give 0f then 180f. Each click also flips the description and link:
                    // each becomes visible only if it was hidden and the article has a non-empty
                    // headline or shop link.
                    val next = (first as GalleryActivity).currentPosition++ * 180.0f
                    (first as GalleryActivity).binding.arrow.animate().rotation(next)
                        .setDuration(200L)
                        .withLayer()
                        .start()
                    (first as GalleryActivity).binding.imageDesc.setVisible((first as GalleryActivity).binding.imageDesc.visibility != View.VISIBLE && !(second as Article).headline.isNullOrEmpty())
                    (first as GalleryActivity).binding.imageLink.setVisible((first as GalleryActivity).binding.imageLink.visibility != View.VISIBLE && !(second as Article).shopLink?.url.isNullOrEmpty())
                }
            }

            // second holds the URL string to open.
            11 -> (first as GalleryActivity).openUrl(second as String)
            12 -> {
                // A streaming video takes precedence over the premium check and the gallery.
                if (!(first as ArticleFragment).article?.streamingVideo.isNullOrEmpty()) {
                    (first as ArticleFragment).openPlayer()
                } else {
                    // A premium article shown to a non-premium user scrolls to the paywall instead
                    // of opening the gallery. The scroll is posted to the current thread's looper,
                    // so nothing happens if that thread has none.
                    if ((first as ArticleFragment).article?.isPremium == true && UserSession.isPremium().not()) {
                        Looper.myLooper()?.let { Handler(it).post(ScrollToPaywall(first as ArticleFragment)) }
                        return
                    } else openGallery(
                        0,
                        (first as ArticleFragment).requireContext(),
                        (first as ArticleFragment).article?.title,
                        second as List<*>
                    )
                }
            }

            // Like kind 12, but with no premium check, a Dailymotion id tried before the gallery,
            // and a gallery of just the single article held in second.
            13 -> {
                if (!(first as ArticleFragment).article?.streamingVideo.isNullOrEmpty()) {
                    (first as ArticleFragment).openPlayer()
                } else {
                    // Dailymotion is used only when there is no streaming video.
                    if (!(first as ArticleFragment).article?.dailymotionId.isNullOrEmpty()) {
                        (first as ArticleFragment).openDailymotion()
                    } else openGallery(
                        0,
                        (first as ArticleFragment).requireContext(),
                        (first as ArticleFragment).article?.title,
                        listOf(second as Article)
                    )
                }
            }
        }
    }
}
