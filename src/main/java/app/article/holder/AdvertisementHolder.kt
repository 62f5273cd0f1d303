/*
 * bindModel rebuilds the page on every bind. It empties the content container, installs a fresh
 * LayoutTransition, adds a new ImageView that fills the container, and has Glide load the model's
 * image into it. The binding comes from the item view's first child and is tagged kind 8. Models
 * of other types are only logged.
 */
package app.article.holder

import android.animation.LayoutTransition
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.article.binding.ArticleFragmentBinding
import app.article.model.NavigableViewHolder
import app.toolbar.ToolbarState
import com.bumptech.glide.Glide
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel

/**
 * Advert page of the article pager: the advert image, fitted inside the page. The image fades in
 * through the content container's LayoutTransition, which ClearLayoutTransitionListener removes
 * once it has run. recyclerView is the pager's list.
 */
class AdvertisementHolder(val recyclerView: RecyclerView, view: View) : NavigableViewHolder(view) {

    /**
     * The item view must be a ViewGroup; its first child is the content container, which bindModel
     * casts to FrameLayout.
     */
    @JvmField
    var binding: ArticleFragmentBinding? =
        ArticleFragmentBinding(view, (view as ViewGroup).getChildAt(0), 8)

    override fun bindModel(item: ToolbarState) {
        if (item !is ArticlesPageAdvertisementModel) {
            Log.d("a", "onModelBound: model wrong type $item")
            return
        }
        val content = binding?.content as FrameLayout? ?: return
        // Clearing first keeps a recycled holder from stacking images of earlier adverts.
        content.removeAllViews()
        // The transition is set before the image is added, so adding the image is itself animated.
        content.layoutTransition = LayoutTransition().apply {
            addTransitionListener(ClearLayoutTransitionListener(this@AdvertisementHolder))
        }
        val image = ImageView(content.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }
        content.addView(image, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // override makes Glide size the decoded image to the model's width and height.
        Glide.with(image).load(item.image).override(item.width, item.height).into(image)
    }

    override fun updateModel(item: ToolbarState) {
        // The advert has no text to restyle.
    }
}
