/*
 * Binds an article image block: it loads the picture with Glide into the half-height header image
 * view and shows or hides a formatted caption. The binding is built once in the constructor, which
 * throws if either child view is missing. bindModel sizes the image view and the request and
 * attaches a click router. It then starts the load either at once or after the next layout pass.
 * clearImage cancels that load, and updateModel only restyles the caption for a new display mode.
 * Both sizing branches share one height cap, computed lazily.
 */
package app.article.holder

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.article.model.ArticleViewBase
import app.article.model.ArticleViewHolder
import app.databinding.HalfHeightHeaderBinding
import app.face.FaceCropTransformation
import app.listeners.ValueSupplier
import app.toolbar.ToolbarState
import app.util.CaptionFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class ArticleImageViewHolder(view: View) : ArticleViewHolder(view) {

    private val binding: HalfHeightHeaderBinding
    /**
     * Evaluated at most once, on the first read through maxHeight, so the supplier is not called
     * for holders that never size an image.
     */
    private val maxHeightLazy: Lazy<Int> = lazy { ValueSupplier(18, this).invoke() as Int }
    private var imageUrl: String = ""

    init {
        val articleImage = ViewBindings.findChildViewById(view, R.id.articleImage) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.articleImage)
            )
        val imageCaption = ViewBindings.findChildViewById(view, R.id.imageCaption) as OrTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.imageCaption)
            )
        this.binding = HalfHeightHeaderBinding(view as ConstraintLayout, articleImage, imageCaption, 4)
    }

    /**
     * Cancels the Glide request tied to the image view, so a reused holder does not later receive
     * the previous article's image.
     */
    override fun clearImage() {
        Glide.with(binding.articleImage).clear(binding.articleImage)
    }

    override fun bindModel(item: ToolbarState) {
        val model = item as ArticleViewBase
        // Any other model type is only logged below, and the views keep whatever the last bind
        // left in them.
        if (model is ArticleNativeImageModel) {
            imageUrl = (model.imageContent).url
            var requestBuilder: RequestBuilder<Drawable> = Glide.with(binding.articleImage)
                .load(imageUrl)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)

            val caption: String
            caption = CaptionFormatter.format(model.imageContent)
            if (caption.isEmpty()) {
                binding.imageCaption.hide()
            } else {
                binding.imageCaption.text = caption
                binding.imageCaption.show()
            }

            binding.articleImage.setOnClickListener(io.fenteno.views.subscriptions.tv.ItemClickRouter(6, model, this))

            // Face cropping applies only to sources wider than 400 px. The request is cropped
            // around faces and resized to the item's full width by maxHeight, and the image view
            // is given the same size.
            if (model.isFaceCropEnabled && model.imageContent.width > 400) {
                requestBuilder = requestBuilder
                    .transform(FaceCropTransformation())
                    .override(itemView.width, maxHeight)
                binding.articleImage.layoutParams.width = itemView.width
                binding.articleImage.layoutParams.height = maxHeight
            } else {
                // Otherwise the height is the source height capped at maxHeight, and the width
                // follows the aspect ratio. For example, a 1200×800 source with maxHeight 600
                // gives height 600, ratio 1.5 and a 900×600 request. The image view's width is
                // left as the layout sets it.
                val height = if (model.imageContent.height > maxHeight) {
                    maxHeight
                } else {
                    model.imageContent.height
                }
                binding.articleImage.layoutParams.height = height
                val ratio =
                    model.imageContent.width.toFloat() / model.imageContent.height.toFloat()
                requestBuilder = requestBuilder.fitCenter().override((height * ratio).toInt(), height)
            }
            // The load starts now only when the view has been laid out and no new layout is
            // pending; otherwise the request waits for the next layout change.
            if (binding.articleImage.isLaidOut && !binding.articleImage.isLayoutRequested) {
                requestBuilder.into(binding.articleImage)
            } else {
                // load once the image view has been laid out
                binding.articleImage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes it fire once, so one bind starts one
                        // load however often the view lays out again.
                        v.removeOnLayoutChangeListener(this)
                        requestBuilder.into(binding.articleImage)
                    }
                })
            }
            binding.imageCaption.applyDisplayMode(model.displayMode)

            binding.imageCaption.setTextIsSelectable(model.isArticleTextSelectable)
        } else {
            Log.d("c", "onModelBound: model wrong type $model")
        }
    }

    /**
     * Only the caption's display mode is refreshed; the image and its size stay as bound.
     */
    override fun updateModel(item: ToolbarState) {
        val model = item as ArticleViewBase
        binding.imageCaption.applyDisplayMode(model.displayMode)
    }

    private val maxHeight: Int
        get() = maxHeightLazy.value
}
