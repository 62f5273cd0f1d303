/*
 * Subclasses pass their block type up to ToolbarState and inherit four mutable, nullable settings
 * that are filled in after construction.
 */
package app.article.model

import android.view.View
import app.toolbar.ToolbarState

/**
 * Holds optional per-item display settings. Each starts null until set, so readers must handle
 * null multipliers and listeners.
 */
abstract class ArticleViewBase(articleBlockType: ArticleBlockType) : ToolbarState(articleBlockType) {

    /**
     * This is fixed to false. Subclasses change it by overriding it.
     */
    open val isArticleTextSelectable: Boolean = false

    /** Passing null restores the unset initial state. */
    var lineSpacingMultiplier: Double? = null
    /**
     * Called with the clicked view and an item; ParentIssueClickListener passes the model itself
     * as the item.
     */
    var onClickListener: ((View, Any) -> Unit)? = null
    var onToggleNavListener: ((Boolean?) -> Unit)? = null
    var textSizeMultiplier: Double? = null
}
