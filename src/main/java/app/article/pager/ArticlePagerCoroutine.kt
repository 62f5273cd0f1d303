/*
 * Runs one of three UI jobs for an article pager fragment as a suspend block, chosen by kind: 0
 * puts a medium rectangle ad in the ad wrapper, 2 starts prefetching and bitmap loading for a
 * gallery image, and any other value hides the paywall for premium users. Each branch reads the
 * fragment's article or binding, so the fragment must be set up before launch. The ad branch also
 * writes the fragment's disposable field, which later runs check.
 */
package app.article.pager

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.google.android.gms.ads.AdSize
import kotlinx.coroutines.CoroutineScope
import com.bumptech.glide.Glide
import ads.AdManager
import ads.BitmapCacheHolder
import ads.BitmapCacheTarget
import ads.UserSession
import api.ImageUrlBuilder
import search.SummarySearchPresenterHolder
import app.util.hide
import app.feed.VerticalItemAdapter

class ArticlePagerCoroutine(
    val fragment: ArticlePagerFragment,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 1, like every value other than 0 and 2, falls to the else branch.
        when (kind) {
            // Loads the rectangle ad below the article
            0 -> {
                val article = fragment.article
                if (article != null) {
                    // Premium articles get no ad, so the wrapper is hidden and nothing is
                    // requested.
                    if (article.isPremium) {
                        fragment.binding.adWrapper.hide()
                        return
                    }

                    // A stored ad view means an earlier run already filled the wrapper, so
                    // skipping avoids adding a second ad.
                    if (fragment.disposable == null) {
                        val context = fragment.requireContext()
                        val adSize = AdSize.MEDIUM_RECTANGLE
                        val adUnit = "/00000000/placeholder/contenus/pave1"
                        // Null values stay in the map as they are. site_report joins five
                        // pipe-separated fields, and the third is always empty: with a normalized
                        // rubric of mode, a free article and class news, it reads
                        // sample-app|mode||Gratuit|news.
                        val params = hashMapOf(
                            "elle_id" to article.noid?.toString(),
                            "elle_coid" to article.coid?.toString(),
                            "elle_class" to article.elleClass,
                            "elle_tpl" to article.elleTpl,
                            "elle_rub" to AdManager.normalizeTitle(article.rubric),
                            "model" to if (article.isPremium) "Premium" else "Gratuit",
                            "contentUrl" to article.urlWeb,
                            "site_report" to "sample-app|${AdManager.normalizeTitle(article.rubric)}||${if (article.isPremium) "Premium" else "Gratuit"}|${article.elleClass}"
                        )

                        val disposable = AdManager.createAdWithDefaults(context, adUnit, adSize, params)
                        // This is stored even when null, so a failed creation is tried again on
                        // the next run.
                        fragment.disposable = disposable
                        if (disposable != null) {
                            fragment.binding.adWrapper.addView(disposable)
                            // A failed load hides the wrapper instead of leaving an empty gap.
                            disposable.setAdListener(VerticalItemAdapter.AdFailureListener { fragment.binding.adWrapper.hide() })
                        } else {
                            fragment.binding.adWrapper.hide()
                        }
                    }
                }
            }
            // Preloads the first gallery image of the article (or of its first child)
            2 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val galleryArticle = if (!fragment.article?.children.isNullOrEmpty()) {
                        fragment.article?.children?.get(0)
                    } else {
                        fragment.article
                    }
                    if (galleryArticle != null) {
                        val galleryUrl = galleryArticle.galleryUrl
                        if (galleryUrl != null) {
                            SummarySearchPresenterHolder.prefetch(Uri.parse(ImageUrlBuilder.buildPrefetchUrl(galleryUrl)))
                            val url = ImageUrlBuilder.buildImageUrl(galleryUrl)
                            // Glide fetches only on a cache miss under the built URL, and the
                            // target is keyed by that same URL.
                            if (BitmapCacheHolder.bitmapCache.get(url) == null) {
                                Glide.with(activity).asBitmap().load(url)
                                    .fitCenter()
                                    .into(BitmapCacheTarget(url))
                            }
                        }
                    }
                }
            }
            // Hides the premium banner once the user is premium
            else -> {
                // Binding is touched only while the fragment is attached, and once the paywall is
                // hidden, repeat runs do nothing.
                if (fragment.isAdded) {
                    if (UserSession.isPremium()) {
                        val bannerRoot: View = fragment.binding.paywall.root
                        if (bannerRoot.visibility == View.VISIBLE) {
                            fragment.binding.paywallGradient.hide()
                            fragment.binding.paywall.root.hide()
                            // With the paywall gone, the web view wrapper is resized to wrap its
                            // content.
                            fragment.binding.webViewWrapper.updateLayoutParams {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                        }
                    }
                }
            }
        }
    }
}
