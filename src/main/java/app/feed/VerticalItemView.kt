/*
 * Defines the cells of the vertical feed as a sealed hierarchy, so an exhaustive when over
 * VerticalItemView must cover every subtype. The ad cells carry mutable adView and failed fields
 * that outlive any one bind. Carousel carries the mutable position that CarouselScrollListener
 * writes and a rebind reads. listArticle gives the article behind the three article cells.
 */
package app.feed

import ads.AstroSign
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.model.Rubric

/**
 * One cell of a vertical feed; VerticalItemAdapter gives each subtype its own view type and layout.
 */
sealed class VerticalItemView {
    /**
     * isHighlighted and isSticky default to false, so a plain large article needs only its
     * article.
     */
    class LargeArticle(val article: Article, val isHighlighted: Boolean = false, val isSticky: Boolean = false) : VerticalItemView()
    class MediumArticle(val article: Article) : VerticalItemView()

    /** visible shows the date, sticky swaps the bottom space for a separator, pinned shows the rubric. */
    class SmallArticle(
        val article: Article,
        val visible: Boolean = true,
        val sticky: Boolean = false,
        val pinned: Boolean = false
    ) : VerticalItemView()

    /** The subscription block. */
    object AdSub : VerticalItemView()

    /** The ad view is requested once and kept here; failed blocks any retry. */
    class AdNative(val rubric: Rubric?) : VerticalItemView() {
        /**
         * Kept on the item rather than on a holder, so it survives row recycling; it stays null
         * until an ad view is set.
         */
        var adView: AdManagerAdView? = null
        var failed = false
    }

    /**
     * Has the same adView and failed fields as AdNative; type tells which ad block of the feed
     * this cell is.
     */
    class AdBlock(val type: AdBlockType, val rubric: Rubric?) : VerticalItemView() {
        var adView: AdManagerAdView? = null
        var failed = false
    }

    /** The current magazine cover; path is relative to the resize url. */
    class Magazine(val path: String) : VerticalItemView()

    /** A section title; rubric, when set, backs its "see more" button. */
    class Title(
        val title: String,
        val rubric: Rubric? = null,
        val showSeparator: Boolean = true,
        val hasTopMargin: Boolean = true
    ) : VerticalItemView()

    /** A horizontal row of articles; position is the entry shown, kept across rebinds. */
    class Carousel(val items: List<Article>, var position: Int = 0) : VerticalItemView()

    /** The horoscope row: one entry per sign. */
    class Astro(val items: List<AstroSign>) : VerticalItemView()
}

/** The paging footer; at most one sits at the end of the list. */
object LoadingItem : VerticalItemView()

/** The ad blocks of a feed, in order: each has its own slot (pave1, pave2, then pave3). */
enum class AdBlockType { BLOCK_1, BLOCK_2, BLOCK_3, BLOCK_4, BLOCK_5, BLOCK_6 }

/** The article a cell shows, for the article cells; null for the others. */
val VerticalItemView.listArticle: Article?
    get() = when (this) {
        is VerticalItemView.LargeArticle -> article
        is VerticalItemView.MediumArticle -> article
        is VerticalItemView.SmallArticle -> article
        else -> null
    }
