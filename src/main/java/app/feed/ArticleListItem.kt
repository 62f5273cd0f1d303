/*
 * Each row picks one of three generated bindings by its size. type and createBinding switch on
 * size, while bindItem switches on the binding's class, fills the same article fields under each
 * layout's own view names, and then sets the gallery badge common to all three.
 */
package app.feed

import adapter.binding.BaseBindingAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import api.ImageUrlBuilder
import app.util.loadImage
import app.util.setVisible
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemArticleLargeBinding
import com.ldf.elle.view.databinding.ItemArticleMediumBinding
import com.ldf.elle.view.databinding.ItemArticleSmallBinding
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.model.Rubric

/** The cell sizes of an article row, each with its layout. */
enum class HtmlResult { LARGE, MEDIUM, SMALL }

/**
 * An article row of a FastAdapter list (search results), drawn with the feed's cell of [size].
 * [rubric] is the list the row belongs to.
 */
class ArticleListItem(val article: Article, val size: HtmlResult, val rubric: Rubric?) : BaseBindingAdapter() {
    // The layout tells the sizes apart from the other items of the list.
    override val type: Int = when (size) {
        // Distinct values keep recycled views of one size from being bound as another size.
        HtmlResult.LARGE -> R.layout.item_article_large
        HtmlResult.MEDIUM -> R.layout.item_article_medium
        HtmlResult.SMALL -> R.layout.item_article_small
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding = when (size) {
        // attachToRoot is false, so the list attaches the row view itself.
        HtmlResult.LARGE -> ItemArticleLargeBinding.inflate(inflater, parent, false)
        HtmlResult.MEDIUM -> ItemArticleMediumBinding.inflate(inflater, parent, false)
        HtmlResult.SMALL -> ItemArticleSmallBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ViewBinding, payloads: List<Any>) {
        // One cropped landscape URL serves all three sizes; an absent landscape image goes through
        // orEmpty.
        val image = ImageUrlBuilder.buildCroppedUrl(700, article.imgLandscape.orEmpty())
        when (binding) {
            is ItemArticleLargeBinding -> {
                binding.image.loadImage(image)
                binding.titleText.text = article.listingTitle
                binding.premiumText.setVisible(article.isPremium)
                binding.playButton.setVisible(article.containsVideo())
            }
            is ItemArticleMediumBinding -> {
                binding.image.loadImage(image)
                binding.titleText.text = article.listingTitle
                binding.premiumText.setVisible(article.isPremium)
                binding.playButton.setVisible(article.containsVideo())
            }
            is ItemArticleSmallBinding -> {
                // The small cell always hides its rubric and date labels and shows premium as its
                // colour line.
                binding.image.loadImage(image)
                binding.title.text = article.listingTitle
                binding.colorLine.setVisible(article.isPremium)
                binding.btnPlay.setVisible(article.containsVideo())
                binding.rubric.setVisible(false)
                binding.date.setVisible(false)
            }
        }
        val children = article.children
        // Every binding reaching here comes from createBinding, so the cast in the last branch
        // holds.
        val diapo = when (binding) {
            is ItemArticleLargeBinding -> binding.diapo
            is ItemArticleMediumBinding -> binding.diapo
            else -> (binding as ItemArticleSmallBinding).diapo
        }
        // The badge appears only for gallery articles with at least one child.
        diapo.root.setVisible(article.ct == Article.CT_GALLERY && !children.isNullOrEmpty())
        // The count is capped at 99: 150 children show 99, and 3 show 3.
        diapo.tvDiapo.text = minOf(children?.size ?: 0, 99).toString()
    }

    /**
     * Nothing is undone when a row's views are released.
     */
    override fun releaseBinding(binding: ViewBinding) {}
}
