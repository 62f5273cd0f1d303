/*
 * Items select a layout by enum constant; type returns layoutRes unchanged, so each constant's
 * view type equals its layout id.
 */
package app.feed

import com.ldf.elle.view.R

/**
 * Layout of an article list item. The layout resource doubles as the item's view type, so items
 * with the same LayoutInfo share both.
 */
enum class LayoutInfo(val layoutRes: Int) {
    /** Compact row used for the related articles under an article. */
    SMALL(R.layout.item_article_more_small);

    val type: Int
        get() = layoutRes
}
