/*
 * Binds one block of a native article into a list item chosen by viewType. The blocks are a
 * drop-cap paragraph, four header layouts, a plain text paragraph, a parent-issue card and a
 * next-article teaser. At construction the holder resolves the layout's child views into binding,
 * which is typed Any. bindModel then casts both binding and the model for the same viewType, loads
 * images with Glide, wires click listeners, and finally calls applyDisplayMode. updateModel
 * re-runs only applyDisplayMode, restyling an already bound item without reloading images. A model
 * of the wrong type for the holder's viewType is logged and otherwise ignored.
 */
package app.article.holder

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.article.binding.ArticleFragmentBinding
import app.article.binding.ArticlesPageBinding
import app.article.binding.HalfHeightHeaderBinding
import app.article.binding.HeaderBinding
import app.article.binding.NextArticleBinding
import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import app.article.model.ArticleViewHolder as BaseArticleViewHolder
import app.face.FaceCropTransformation
import app.listeners.NavToggleListener
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation
import app.toolbar.ToolbarState
import app.util.HtmlFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.article.view.ArticleHeaderHalfHeightTextsView
import com.evdarix.onereader.feature.article.view.ArticleHeaderTextsView
import com.evdarix.onereader.feature.base.view.DropCapView
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import io.fenteno.views.subscriptions.tv.ItemClickRouter
import java.text.SimpleDateFormat
import java.util.Locale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.core.content.ContextCompat

/**
 * viewType fixes the layout this holder wraps and the binding class every later cast expects, so
 * it must be in the range 0 to 7. The constructor treats any value outside 1 to 7 as drop cap.
 * bindModel and applyDisplayMode treat any value outside 0 to 6 as next article. The two only
 * agree inside that range.
 */
open class ArticleViewHolder(itemView: View, val viewType: Int) : BaseArticleViewHolder(itemView) {

    // Looks up the required child views of the item layout; a missing one fails with its resource name
    val binding: Any = when (viewType) {
        // Every required child that is absent throws a NullPointerException naming the missing
        // resource, so a layout that does not match its viewType fails on construction rather than
        // at bind time.
        1 -> { // FullHeightHeader
            // The arrow is only checked for presence and its view is not kept, so a full-height
            // layout without it still fails here.
            ViewBindings.findChildViewById(itemView, R.id.arrow) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.arrow))
            val articleHeader = ViewBindings.findChildViewById(itemView, R.id.article_header_without_image) as ArticleHeaderHalfHeightTextsView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.article_header_without_image))
            val logoImage = ViewBindings.findChildViewById(itemView, R.id.logo_image) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.logo_image))
            val primeImage = ViewBindings.findChildViewById(itemView, R.id.prime_image) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.prime_image))
            // logoImage fills the same HeaderBinding slot that type 3 fills with its caption.
            // bindModel reads that slot as detailView and casts it to ImageView here and to
            // TextView there.
            HeaderBinding(itemView as FrameLayout, articleHeader, logoImage, primeImage, 2)
        }
        2 -> { // HalfHeightHeader
            val articleHeader = ViewBindings.findChildViewById(itemView, R.id.article_header_without_image) as ArticleHeaderHalfHeightTextsView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.article_header_without_image))
            val primeImage = ViewBindings.findChildViewById(itemView, R.id.prime_image) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.prime_image))
            HalfHeightHeaderBinding(itemView as ConstraintLayout, articleHeader, primeImage, 3)
        }
        3 -> { // HalfWidthHeader
            val articleHeader = ViewBindings.findChildViewById(itemView, R.id.article_header_without_image) as ArticleHeaderTextsView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.article_header_without_image))
            val captionText = ViewBindings.findChildViewById(itemView, R.id.caption_text) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.caption_text))
            val primeImage = ViewBindings.findChildViewById(itemView, R.id.prime_image) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.prime_image))
            HeaderBinding(itemView as ConstraintLayout, articleHeader, captionText, primeImage, 3)
        }
        4 -> { // NoImageHeader
            val articleHeader = ViewBindings.findChildViewById(itemView, R.id.article_header_without_image) as ArticleHeaderTextsView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.article_header_without_image))
            // The header view becomes contentView. bindModel and applyDisplayMode cast it back to
            // ArticleHeaderTextsView for this type.
            ArticleFragmentBinding(itemView as ConstraintLayout, articleHeader, 5)
        }
        // No lookup happens here. The cast of itemView to OrTextView is deferred inside a Lazy
        // until textView is first read, so a mismatched view fails only then.
        5 -> lazy { itemView as OrTextView } // Text
        6 -> { // Parent Issue
            val coverImage = ViewBindings.findChildViewById(itemView, R.id.coverImage) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.coverImage))
            val issueDescription = ViewBindings.findChildViewById(itemView, R.id.issueDescription) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.issueDescription))
            // Unlike the other children, openIssue is optional: a missing view yields null instead
            // of throwing, and bindModel attaches its listener with a safe call.
            val openIssue = ViewBindings.findChildViewById(itemView, R.id.openIssue) as TextView?
            val parentConstraint = ViewBindings.findChildViewById(itemView, R.id.parentConstraint) as ConstraintLayout?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.parentConstraint))
            ArticlesPageBinding(itemView as ConstraintLayout, coverImage, issueDescription, openIssue, parentConstraint, 3)
        }
        7 -> { // Next Article
            val articleTitle = ViewBindings.findChildViewById(itemView, R.id.articleTitle) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.articleTitle))
            val coverImage = ViewBindings.findChildViewById(itemView, R.id.coverImage) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.coverImage))
            val next = ViewBindings.findChildViewById(itemView, R.id.next) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.next))
            val nextButton = ViewBindings.findChildViewById(itemView, R.id.next_button) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.next_button))
            // Uses the generic form because the separator is only needed as a plain View for
            // hiding, showing and a background colour.
            val nextSeparator = ViewBindings.findChildViewById<View>(itemView, R.id.next_separator)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.next_separator))
            // layout is passed twice to NextArticleBinding below, so two of its view slots refer
            // to the item root itself.
            val layout = itemView as ConstraintLayout
            val readingTimeGroup = ViewBindings.findChildViewById(itemView, R.id.readingTimeGroup) as Group?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.readingTimeGroup))
            val readingTimeImage = ViewBindings.findChildViewById(itemView, R.id.reading_time_image) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.reading_time_image))
            val readingTimeText = ViewBindings.findChildViewById(itemView, R.id.reading_time_text) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.reading_time_text))
            NextArticleBinding(
                layout, articleTitle, coverImage, next, nextButton, nextSeparator, layout,
                readingTimeGroup, readingTimeImage, readingTimeText
            )
        }
        else -> { // Drop cap
            // This branch covers viewType 0 and any other unlisted value. The DropCapView becomes
            // contentView, which the type-0 branches of bindModel and applyDisplayMode cast back.
            val dropCapText = ViewBindings.findChildViewById(itemView, R.id.article_native_drop_cap_text) as DropCapView?
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.article_native_drop_cap_text))
            ArticleFragmentBinding(itemView as ConstraintLayout, dropCapText, 4)
        }
    }

    /**
     * Each branch checks the concrete model class, and for headers also the ArticleBlockType. A
     * header model of the wrong block type is therefore logged, not drawn into a layout built for
     * another header. Each successful branch ends by calling applyDisplayMode, so styling always
     * follows content.
     */
    override fun bindModel(model: ToolbarState) {
        val articleViewModel = model as ArticleViewBase
        // High priority lets header and teaser images be fetched ahead of other queued Glide
        // requests.
        val priority = Priority.HIGH
        // DATA caches the original downloaded bytes on disk, so rebinding a header can re-decode
        // and re-crop without a network fetch. The next-article image overrides this with NONE.
        val diskCacheStrategy = DiskCacheStrategy.DATA

        when (viewType) {
            0 -> { // DropCap
                val dropCapBinding = binding as ArticleFragmentBinding
                if (articleViewModel is ArticleNativeTextModel) {
                    (dropCapBinding.contentView as DropCapView).setText(articleViewModel.content)
                    // Display mode is applied between setting the text and the selectable flag.
                    // The multipliers and colours it sets act on the text just assigned.
                    applyDisplayMode(articleViewModel)
                    (dropCapBinding.contentView as DropCapView).setTextIsSelectable(articleViewModel.isArticleTextSelectable)
                } else {
                    Log.d("a", "onModelBound: model wrong type $articleViewModel")
                }
            }
            1 -> { // FullHeightHeader
                val headerBinding = binding as HeaderBinding
                // The type check guards against binding a model meant for another header layout.
                // In that case the else branch only logs.
                if (articleViewModel is ArticleNativeHeaderModel && articleViewModel.type == ArticleBlockType.FULL_HEIGHT_HEADER) {
                    // A null imageContent or url still builds a request. Glide then treats it as a
                    // load with no source rather than throwing.
                    val requestBuilder = Glide.with(itemView.context).load(articleViewModel.imageContent?.url)
                        .priority(priority).diskCacheStrategy(diskCacheStrategy)
                    // Face crop and center crop are alternatives; only one transformation is
                    // applied to the request.
                    val croppedBitmap = if (articleViewModel.isFaceCropEnabled) {
                        requestBuilder.transform(FaceCropTransformation())
                    } else {
                        requestBuilder.transform(CenterCropTransformation())
                    }
                    // detailView holds the logo ImageView for this type, as resolved in the
                    // constructor.
                    val primeImage = headerBinding.headerPrimeImage as ImageView
                    val logoImage = headerBinding.detailView as ImageView
                    croppedBitmap.into(primeImage)
                    (headerBinding.articleHeader as ArticleHeaderHalfHeightTextsView).setModel(articleViewModel)
                    (headerBinding.root as FrameLayout).setOnClickListener(ArticleClickListener(articleViewModel, this, 0))

                    // The block yields Glide's target when issueLogo is non-null and null
                    // otherwise. The check below uses that result to hide the logo when there is
                    // nothing to load, since a recycled item may still show an earlier logo.
                    val issueLogoRequest = with(itemView.context) {
                        articleViewModel.issueLogo?.let {
                            logoImage.show()
                            Glide.with(this).load(it).into(logoImage)
                        }
                    }

                    if (issueLogoRequest == null) {
                        logoImage.hide()
                    }
                    applyDisplayMode(articleViewModel)
                } else {
                    Log.d("a", "onModelBound: model wrong type $articleViewModel")
                }
            }
            2 -> { // HalfHeightHeader
                val halfHeightHeaderBinding = binding as HalfHeightHeaderBinding
                if (articleViewModel is ArticleNativeHeaderModel && articleViewModel.type == ArticleBlockType.HALF_HEIGHT_HEADER) {
                    // defaultDisplay.height is the full display height in pixels. For a 1920-pixel
                    // display the cap is 960.0F, and toInt truncates an odd height, so 1081 gives
                    // 540.
                    val display = (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    val height: Float = display.height / 2.0F
                    ((halfHeightHeaderBinding.halfHeightHeaderPrimeImage as ImageView).layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxHeight =
                        height.toInt()
                    val requestBuilder = Glide.with(itemView.context)
                        .load(articleViewModel.imageContent?.url)
                        .priority(priority).diskCacheStrategy(diskCacheStrategy)
                    val croppedBitmap = if (articleViewModel.isFaceCropEnabled) {
                        requestBuilder.transform(FaceCropTransformation())
                    } else {
                        requestBuilder.transform(CenterCropTransformation())
                    }
                    // The max height is set before the load, so the cropped bitmap is laid out
                    // within half the screen height.
                    croppedBitmap.into(halfHeightHeaderBinding.halfHeightHeaderPrimeImage as ImageView)
                    (halfHeightHeaderBinding.articleHeader as ArticleHeaderHalfHeightTextsView).setModel(articleViewModel)
                    (halfHeightHeaderBinding.root as ConstraintLayout).setOnClickListener(ArticleClickListener(articleViewModel, this, 1))
                    applyDisplayMode(articleViewModel)
                } else {
                    Log.d("a", "onModelBound: model wrong type $articleViewModel")
                }
            }
            3 -> { // HalfWidthHeader
                val headerBinding = binding as HeaderBinding
                // Same crop choice as the other headers, but this layout also carries a caption
                // below the image.
                if (articleViewModel is ArticleNativeHeaderModel && articleViewModel.type == ArticleBlockType.HALF_WIDTH_HEADER) {
                    val requestCreator = Glide.with(itemView.context)
                        .load(articleViewModel.imageContent?.url)
                        .priority(priority).diskCacheStrategy(diskCacheStrategy)
                    val croppedBitmap = if (articleViewModel.isFaceCropEnabled) {
                        requestCreator.transform(FaceCropTransformation())
                    } else {
                        requestCreator.transform(CenterCropTransformation())
                    }
                    val primeImage = headerBinding.headerPrimeImage as ImageView
                    val captionText = headerBinding.detailView as TextView
                    croppedBitmap.into(primeImage)
                    (headerBinding.articleHeader as ArticleHeaderTextsView).setModel(articleViewModel)
                    (headerBinding.root as ConstraintLayout).setOnClickListener(ArticleClickListener(articleViewModel, this, 2))
                    // Only a null caption hides the view. An empty or whitespace-only caption is
                    // trimmed and still shown as empty text.
                    val imageCaption = articleViewModel.imageContent?.caption
                    // this is the nullable caption; let runs only when it is non-null.
                    with(imageCaption) {
                        this?.let {
                            captionText.show()
                            captionText.text = HtmlFormatter.format(it.trim().toString(), null)
                        }
                    }
                    if (imageCaption == null) captionText.hide()
                    applyDisplayMode(articleViewModel)
                } else {
                    Log.d("a", "onModelBound: model wrong type $articleViewModel")
                }
            }
            4 -> { // NoImageHeader
                val noImageHeaderBinding = binding as ArticleFragmentBinding
                if (articleViewModel is ArticleNativeHeaderModel && articleViewModel.type == ArticleBlockType.NO_IMAGE_HEADER) {
                    (noImageHeaderBinding.contentView as ArticleHeaderTextsView).setModel(articleViewModel)
                    applyDisplayMode(articleViewModel)
                    (noImageHeaderBinding.root as ConstraintLayout).setOnClickListener(ArticleClickListener(articleViewModel, this, 3))
                } else {
                    Log.d("a", "onModelBound: model wrong type $articleViewModel")
                }
            }
            5 -> {
                // Delegated to an open method so subclasses can change how plain paragraphs are
                // bound.
                bindTextModel(articleViewModel)
            }
            6 -> { // ParentIssue
                val parentIssueBinding = binding as ArticlesPageBinding
                if (articleViewModel is ArticleParentIssueModel) {
                    val parent = parentIssueBinding.parentConstraint as ConstraintLayout
                    val image = parentIssueBinding.coverImage
                    val description = parentIssueBinding.issueDescription as OrTextView

                    // The card background, the optional open-issue button and the description each
                    // get their own listener. They differ only by the index passed to
                    // ParentIssueClickListener.
                    parent.setOnClickListener(ParentIssueClickListener(articleViewModel, this, 0))
                    (parentIssueBinding.openIssue as TextView?)?.setOnClickListener(ParentIssueClickListener(articleViewModel, this, 1))
                    description.setOnClickListener(ParentIssueClickListener(articleViewModel, this, 2))

                    // Loaded with Glide's defaults rather than the header priority and cache
                    // settings, and keyed to the image view's own lifecycle.
                    Glide.with(image).load(articleViewModel.coverUrl).into(image)

                    applyDisplayMode(articleViewModel)

                    // The pattern gives the full weekday, day number, full month name and
                    // four-digit year, in the device's default locale. A null releaseDate becomes
                    // an empty string, so the formatted description still receives all three
                    // arguments.
                    val dateText = articleViewModel.releaseDate?.let { date ->
                        SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault())
                            .format(date)
                    } ?: ""

                    // page is converted to a string while number is passed as it stands, matching
                    // the argument types the string resource expects.
                    description.text = itemView.context.getString(
                        R.string.or_parent_issue_detail,
                        articleViewModel.number,
                        articleViewModel.page.toString(),
                        dateText
                    )
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            else -> { // Next Article
                val nextArticleBinding = binding as NextArticleBinding
                if (articleViewModel is NextArticleModel) {
                    // One router instance is shared by the root and every visible child, so a tap
                    // anywhere on the teaser takes the same route.
                    val clickListener = ItemClickRouter(7, articleViewModel, this)
                    nextArticleBinding.nextArticleLayout.setOnClickListener(clickListener)
                    nextArticleBinding.articleTitle.setOnClickListener(clickListener)
                    nextArticleBinding.coverImage.setOnClickListener(clickListener)
                    nextArticleBinding.nextButton.setOnClickListener(clickListener)
                    nextArticleBinding.next.setOnClickListener(clickListener)
                    nextArticleBinding.readingTimeText.setOnClickListener(clickListener)

                    // isAdvertisement is nullable; only an explicit true takes the advertisement
                    // path, and null counts as a normal article.
                    if (articleViewModel.isAdvertisement == true) {
                        nextArticleBinding.next.hide()
                        nextArticleBinding.readingTimeGroup.hide()
                        nextArticleBinding.coverImage.hide()
                        nextArticleBinding.articleTitle.show()
                        nextArticleBinding.articleTitle.text =
                            nextArticleBinding.root.context.getString(R.string.or_next_advertisement)
                        applyDisplayMode(articleViewModel)
                    } else {
                        nextArticleBinding.next.show()
                        // The corner radius comes from a dimension resource, converted to whole
                        // pixels by getDimensionPixelOffset.
                        val roundedCornersTransformation =
                            RoundedCornersTransformation(
                                itemView.context.resources.getDimensionPixelOffset(
                                    R.dimen.mini_summary_icon_rounded_corners
                                )
                            )
                        // With an image, the cover replaces the separator. With no imageContent,
                        // the cover is hidden and the separator shown instead, so exactly one of
                        // them is visible.
                        articleViewModel.imageContent?.apply {
                            val builder = Glide.with(nextArticleBinding.coverImage).load(url)
                            // Transformations run in the order given. With face crop enabled, the
                            // image is cropped around the face first and then its corners are
                            // rounded.
                            val croppedBitmap = if (articleViewModel.isFaceCropEnabled) {
                                builder.transform(
                                    FaceCropTransformation(),
                                    roundedCornersTransformation
                                )
                            } else {
                                builder.transform(roundedCornersTransformation)
                            }
                            // NONE skips the disk cache for this small thumbnail. dontAnimate
                            // stops a cross-fade when a recycled item swaps images.
                            croppedBitmap.dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(nextArticleBinding.coverImage)
                            nextArticleBinding.nextSeparator.hide()
                            nextArticleBinding.coverImage.show()
                        } ?: run {
                            nextArticleBinding.coverImage.hide()
                            nextArticleBinding.nextSeparator.show()
                        }

                        applyDisplayMode(articleViewModel)
                        // A null title hides the title view instead of leaving a previous
                        // article's title in place.
                        articleViewModel.title?.let {
                            nextArticleBinding.articleTitle.show()
                            nextArticleBinding.articleTitle.text = HtmlFormatter.format(it, null)
                        } ?: run {
                            nextArticleBinding.articleTitle.hide()
                        }

                        // A null readingTime hides the whole group, icon and text together.
                        // Otherwise the value is formatted into the reading-time string resource.
                        articleViewModel.readingTime?.let {
                            nextArticleBinding.readingTimeGroup.show()
                            nextArticleBinding.readingTimeText.text =
                                itemView.context.getString(R.string.or_reading_time, articleViewModel.readingTime)
                        } ?: run {
                            nextArticleBinding.readingTimeGroup.hide()
                        }
                    }
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
        }
    }

    /**
     * Skips image loading and listener wiring, so it suits changes such as a new display mode on
     * an item whose content is already bound.
     */
    override fun updateModel(model: ToolbarState) {
        applyDisplayMode(model as ArticleViewBase)
    }

    /**
     * Called only for viewType 5, because textView is valid nowhere else. Content that
     * isNullOrEmpty reports as empty hides the view instead of showing blank HTML.
     */
    open fun bindTextModel(articleViewModel: ArticleViewBase) {
        if (articleViewModel is ArticleNativeTextModel) {
            if (articleViewModel.content.isNullOrEmpty()) {
                textView.hide()
            } else {
                textView.text = HtmlFormatter.format(articleViewModel.content, null)
                textView.show()
            }
            // Display mode and selectability are still applied when the view is hidden, so it is
            // styled correctly if later shown.
            applyDisplayMode(articleViewModel)
            textView.setTextIsSelectable(articleViewModel.isArticleTextSelectable)
        } else {
            Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
        }
    }

    /**
     * Only styling happens here, and it is safe to call repeatedly from bindModel and updateModel.
     * A null multiplier or listener leaves the value the view already has, which on a recycled
     * view may come from an earlier bind.
     */
    open fun applyDisplayMode(articleViewModel: ArticleViewBase) {
        when (viewType) {
            0 -> {
                if (articleViewModel is ArticleNativeTextModel) {
                    val dropCapBinding = binding as ArticleFragmentBinding
                    val dropCapView = dropCapBinding.contentView as DropCapView
                    // Multipliers are widened to Double because that is what DropCapView's setters
                    // take.
                    articleViewModel.lineSpacingMultiplier?.let {
                        dropCapView.setLineSpacingMultiplier(
                            it.toDouble()
                        )
                    }
                    articleViewModel.textSizeMultiplier?.let {
                        dropCapView.setTextSizeMultiplier(it.toDouble())
                    }
                    // The click listener is replaced only when the model supplies a toggle
                    // callback.
                    articleViewModel.onToggleNavListener?.let {
                        dropCapView.setOnClickListener(
                            NavToggleListener(5, it)
                        )
                    }
                    dropCapView.applyDisplayMode(articleViewModel.displayMode)
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            1 -> {
                // Full- and half-height headers have no display-mode styling here; a mismatched
                // model is only logged.
                if (articleViewModel !is ArticleNativeHeaderModel || articleViewModel.type != ArticleBlockType.FULL_HEIGHT_HEADER) {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            2 -> {
                if (articleViewModel !is ArticleNativeHeaderModel || articleViewModel.type != ArticleBlockType.HALF_HEIGHT_HEADER) {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            3 -> {
                // A mismatched model is silently skipped for this type, with no log entry.
                if (articleViewModel is ArticleNativeHeaderModel && articleViewModel.type == ArticleBlockType.HALF_WIDTH_HEADER) {
                    val headerBinding = binding as HeaderBinding
                    (headerBinding.articleHeader as ArticleHeaderTextsView).applyDisplayMode(articleViewModel.displayMode)
                }
            }
            4 -> {
                if (articleViewModel is ArticleNativeHeaderModel && articleViewModel.type == ArticleBlockType.NO_IMAGE_HEADER) {
                    val noImageHeaderBinding = binding as ArticleFragmentBinding
                    (noImageHeaderBinding.contentView as ArticleHeaderTextsView).applyDisplayMode(articleViewModel.displayMode)
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            // Reads textView once into a local, so the Lazy is unwrapped a single time for the
            // block.
            5 -> {
                if (articleViewModel is ArticleNativeTextModel) {
                    val textView = textView
                    articleViewModel.lineSpacingMultiplier?.let { textView.setLineSpacingMultiplier(it.toDouble()) }
                    articleViewModel.textSizeMultiplier?.let { textView.setTextSizeMultiplier(it.toDouble()) }
                    // Unlike the drop-cap branch, the callback is stored on the text view instead
                    // of being wrapped in a new click listener.
                    articleViewModel.onToggleNavListener?.let { textView.onToggleNavListener = it }
                    textView.applyDisplayMode(articleViewModel.displayMode)
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            6 -> {
                if (articleViewModel is ArticleParentIssueModel) {
                    val parentIssueBinding = binding as ArticlesPageBinding
                    (parentIssueBinding.issueDescription as OrTextView).applyDisplayMode(articleViewModel.displayMode)
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
            else -> { // NextArticle
                // The binding is cast before the model check, so a holder of another layout fails
                // here even when the model is wrong too.
                val nextArticleBinding = binding as NextArticleBinding
                if (articleViewModel is NextArticleModel) {
                    nextArticleBinding.articleTitle.applyDisplayMode(articleViewModel.displayMode)
                    nextArticleBinding.readingTimeText.applyDisplayMode(articleViewModel.displayMode)
                    nextArticleBinding.next.applyDisplayMode(articleViewModel.displayMode)
                    val context = itemView.context

                    // The destructured Triple holds the reading-time icon tint list, the title
                    // colour and the separator colour.
                    val (readingTimeColorList, titleColor, separatorColor) = when (articleViewModel.displayMode) {
                        DisplayMode.LIGHT -> {
                            Triple(
                                ContextCompat.getColorStateList(context, R.color.or_next_article_reading_time_color_light),
                                context.getColor(R.color.or_article_next_article_title_light),
                                context.getColor(R.color.or_article_next_article_separator_light)
                            )
                        }
                        DisplayMode.DARK -> {
                            Triple(
                                ContextCompat.getColorStateList(context, R.color.or_next_article_reading_time_color_dark),
                                context.getColor(R.color.or_article_next_article_title_dark),
                                context.getColor(R.color.or_article_next_article_separator_dark)
                            )
                        }
                        else -> {
                            // Any mode other than LIGHT and DARK uses the unsuffixed colour
                            // resources.
                            Triple(
                                ContextCompat.getColorStateList(context, R.color.or_next_article_reading_time_color),
                                context.getColor(R.color.or_article_next_article_title),
                                context.getColor(R.color.or_article_next_article_separator)
                            )
                        }
                    }

                    // The next button is tinted with the title colour, wrapped as a single-state
                    // ColorStateList.
                    nextArticleBinding.readingTimeImage.imageTintList = readingTimeColorList
                    nextArticleBinding.nextSeparator.setBackgroundColor(separatorColor)
                    nextArticleBinding.nextButton.imageTintList = ColorStateList.valueOf(titleColor)
                } else {
                    Log.d("a", "onModelUpdated: model wrong type $articleViewModel")
                }
            }
        }
    }

    /**
     * Valid only for viewType 5, whose binding is the Lazy. For any other type the cast to Lazy
     * throws ClassCastException.
     */
    val textView: OrTextView
        get() = (binding as Lazy<*>).value as OrTextView

}
