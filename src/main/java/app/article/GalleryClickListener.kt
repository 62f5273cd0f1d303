/*
 * Handles a gallery button tap. Action 0 closes the gallery. Any other action records a share
 * event with Batch and resolves the article and the GalleryFragment shown at the pager's current
 * item. It then loads that fragment's image as a bitmap through Glide into ShareImageTarget, along
 * with share text and alt text.
 */
package app.article

import android.view.View
import api.ImageUrlBuilder
import app.util.currentFragment
import app.util.showToastResource
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.bumptech.glide.Glide
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.article.gallery.GalleryActivity

class GalleryClickListener(
    private val activity: GalleryActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            DEFAULT_VALUE -> activity.finish()
            else -> {
                Batch.Profile.trackEvent("share",
                    BatchEventAttributes().apply { put("\$label", "photo") })

                // Returns silently when no article or no gallery page matches the current item,
                // though the share event has already been recorded.
                val article = activity.getArticle(activity.binding.viewPager.currentItem) ?: return
                val posterFragment = activity.binding.viewPager.currentFragment(
                    activity.supportFragmentManager)
                        as? GalleryFragment ?: return
                // Share text is the title, a space and the web URL.
                val shareUrl = article.title + " " + article.urlWeb
                val alt = article.title ?: ""
                val imageUrl = posterFragment.imageUrl
                if (imageUrl != null) {
                    Glide.with(posterFragment)
                            .asBitmap()
                            .load(ImageUrlBuilder.buildImageUrl(imageUrl))
                            .into(ShareImageTarget(posterFragment, shareUrl, alt))
                } else {
                    // A page with no image URL cannot be shared, so a generic error toast is
                    // shown.
                    posterFragment.requireContext().showToastResource(R.string.generic_error)
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

}
