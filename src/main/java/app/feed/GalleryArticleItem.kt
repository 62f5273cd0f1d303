/*
 * Recycler item that shows one image for an article. createBinding inflates the gallery layout,
 * and bindItem loads and shows either the landscape or the portrait image. releaseBinding clears
 * and hides both images so that no earlier image lingers in a reused view.
 */
package app.feed

import adapter.binding.BaseBindingAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import api.ImageUrlBuilder
import app.util.hide
import app.util.loadImage
import app.util.show
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemArticleGalleryBinding
import com.ldf.elle.view.network.model.Article

class GalleryArticleItem(val article: Article) : BaseBindingAdapter(){
    /**
     * Identifies this item's view type to the adapter.
     */
    override val type: Int = R.id.item_article_gallery
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ItemArticleGalleryBinding.inflate(inflater, parent, false)
    }

    /**
     * bindItem only ever shows a view. Hiding both images is left to releaseBinding.
     */
    override fun bindItem(binding: ViewBinding, payloads: List<Any>) {
        with(binding as ItemArticleGalleryBinding) {
            val _portraitImage = portraitImage
            val _landscapeImage = landscapeImage
            with(article) {
                // The landscape image wins. Portrait is used only when imgLandscape is null or empty.
                // When both fail, nothing is shown.
                if (!imgLandscape.isNullOrEmpty()) {
                    _landscapeImage?.loadImage(ImageUrlBuilder.buildImageUrl(imgLandscape!!) )
                    _landscapeImage?.show()
                } else if (!img.isNullOrEmpty()) {
                    _portraitImage?.loadImage(ImageUrlBuilder.buildImageUrl(img!!))
                    _portraitImage?.show()
                }
            }
        }
    }

    override fun releaseBinding(binding: ViewBinding) {
        with(binding as ItemArticleGalleryBinding){
            // Clearing the drawables drops the loaded images before the views are hidden.
            landscapeImage.setImageDrawable(null)
            portraitImage.setImageDrawable(null)
            portraitImage.hide()
            landscapeImage.hide()
        }
    }
}
