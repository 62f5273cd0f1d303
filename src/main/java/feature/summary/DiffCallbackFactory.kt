/*
 * Supplies DiffUtil.ItemCallback objects that ListAdapters use to decide which rows survive a list
 * submission (areItemsTheSame) and which of those need rebinding (areContentsTheSame). Row
 * identity comes either from a key (title plus images, page number, or field type) or from full
 * equals. Content checks compare either selected fields or equals. Every call returns a new
 * callback object.
 */
package feature.summary

import androidx.recyclerview.widget.DiffUtil
import com.evdarix.onereader.app.search.SearchFilterHeader
import app.form.FieldState
import app.search.SearchFilterItem
import app.reader.pdf.AdapterPageModel
import app.article.model.ArticleViewBase
import app.article.model.NavigableViewBase
import app.toolbar.ToolbarState
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.Page

internal class DiffCallbackFactory {

    companion object {
        fun articleListItemCallback(): DiffUtil.ItemCallback<IArticle> = object : DiffUtil.ItemCallback<IArticle>() {
            // An article keeps its row only while both title and images stay equal. Changing
            // either makes DiffUtil treat it as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: IArticle, newItem: IArticle): Boolean =
                    oldItem.title == newItem.title && oldItem.images == newItem.images

            // Only title, subtitle and author are compared. A change in any other field does not
            // rebind a row already matched by identity.
            override fun areContentsTheSame(oldItem: IArticle, newItem: IArticle): Boolean =
                    oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle &&
                            oldItem.author == newItem.author
        }

        /**
         * Both checks use equals, so any change at all shows up as a removed and inserted row
         * rather than an in-place update. The same holds for the article-view and navigable-view
         * callbacks below.
         */
        fun rubricCallback(): DiffUtil.ItemCallback<ToolbarState> = object : DiffUtil.ItemCallback<ToolbarState>() {
            override fun areItemsTheSame(oldItem: ToolbarState, newItem: ToolbarState): Boolean =
                    oldItem == newItem


            override fun areContentsTheSame(oldItem: ToolbarState, newItem: ToolbarState): Boolean =
                    oldItem == newItem
        }

        fun pageDiffUtilCallback(): DiffUtil.ItemCallback<AdapterPageModel> =
                object : DiffUtil.ItemCallback<AdapterPageModel>() {
                    // Pages are matched by page number. Any other difference in the model, found
                    // through equals, rebinds that page's row.
                    override fun areItemsTheSame(oldItem: AdapterPageModel, newItem: AdapterPageModel): Boolean =
                            oldItem.page.number == newItem.page.number

                    override fun areContentsTheSame(oldItem: AdapterPageModel, newItem: AdapterPageModel): Boolean =
                            oldItem == newItem
                }

        fun articleViewCallBack(): DiffUtil.ItemCallback<ArticleViewBase> =
                object : DiffUtil.ItemCallback<ArticleViewBase>() {
                    override fun areItemsTheSame(oldItem: ArticleViewBase, newItem: ArticleViewBase): Boolean =
                            oldItem == newItem

                    override fun areContentsTheSame(oldItem: ArticleViewBase, newItem: ArticleViewBase): Boolean =
                            oldItem == newItem
                }

        fun navigableViewCallBack(): DiffUtil.ItemCallback<NavigableViewBase> =
                object : DiffUtil.ItemCallback<NavigableViewBase>() {
                    override fun areItemsTheSame(oldItem: NavigableViewBase, newItem: NavigableViewBase): Boolean =
                            oldItem == newItem

                    override fun areContentsTheSame(oldItem: NavigableViewBase, newItem: NavigableViewBase): Boolean =
                            oldItem == newItem
                }

        /**
         * Matches Page items by number and rebinds them when equals reports a difference.
         */
        fun pageDiffItemCallback(): DiffUtil.ItemCallback<Page> =
                object : DiffUtil.ItemCallback<Page>() {
                    override fun areItemsTheSame(oldItem: Page, newItem: Page): Boolean =
                            oldItem.number == newItem.number

                    override fun areContentsTheSame(oldItem: Page, newItem: Page): Boolean =
                            oldItem == newItem
                }

        /**
         * Used for the search filter list, where headers and filter fields share one adapter.
         */
        fun filterListCallback(): DiffUtil.ItemCallback<FieldState> = object : DiffUtil.ItemCallback<FieldState>() {
            // Contents are only compared when both items are the same kind. Two filter items
            // compare enabled, title, subtitle, hint and value, and two headers compare only key.
            // Mixed or other kinds return false, so the row is rebound.
            override fun areContentsTheSame(oldItem: FieldState, newItem: FieldState): Boolean = when {
                oldItem is SearchFilterItem && newItem is SearchFilterItem -> {
                    oldItem.enabled == newItem.enabled && oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle
                            && oldItem.hint == newItem.hint && oldItem.value == newItem.value
                }
                oldItem is SearchFilterHeader && newItem is SearchFilterHeader -> {
                    oldItem.key == newItem.key
                }
                else -> false
            }

            // Identity depends on type alone, so two items with the same type are matched as the
            // same row.
            override fun areItemsTheSame(oldItem: FieldState, newItem: FieldState): Boolean =
                    oldItem.type == newItem.type

        }
    }
}
