/*
 * Shows FieldState items in a RecyclerView. Each item's type, cast to SummaryViewType, becomes the
 * view type by its ordinal, and that ordinal picks the layout. Binding and recycling are delegated
 * to the holder as a SummaryItemHolder, and ListAdapter diffs submitted lists with the callback
 * passed in.
 */
package feature.summary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ldf.elle.view.R
import app.listeners.SummaryLoadingViewHolder
import app.listeners.SummaryViewHolder
import app.listeners.SummaryCounterHolder
import app.form.ArticleItemType as SummaryViewType
import app.form.FieldState
import summary.SummaryItemHolder as ArticleListItem

internal class ArticleAdapter(diffCallback: DiffUtil.ItemCallback<FieldState>) :
    ListAdapter<FieldState, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * The enum array is cached once, so onCreateViewHolder can turn an ordinal back into a
         * type without allocating a new array on each call.
         */
        val SUMMARY_TYPES = SummaryViewType.values()
    }

    /**
     * Throws ClassCastException if an item's type is not a SummaryViewType.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position).type as SummaryViewType).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the three listed here falls through to the search-result counter
        // layout.
        return when (SUMMARY_TYPES[viewType]) {
            SummaryViewType.ARTICLE_LOADING -> SummaryLoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.or_summary_loading, parent, false)
            )

            SummaryViewType.ARTICLE -> SummaryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.or_summary_article_item_view, parent, false)
            )

            SummaryViewType.ARTICLE_BIG_IMAGE -> SummaryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.or_summary_big_article_item_view, parent, false)
            )
            else -> SummaryCounterHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.or_summary_search_result_counter, parent, false)
            )
        }
    }

    /**
     * Every holder this adapter creates must also be a SummaryItemHolder, or this cast fails.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as ArticleListItem).recycle()
    }

    /**
     * showDivider is written onto the list item itself before binding. With itemCount 5, position
     * 4 gets true because it is last, and position 2 gets true if position 3 is ARTICLE_LOADING.
     * The last-position check runs first, so position + 1 is never read past the end.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ArticleListItem).bind(getItem(position).apply {
            showDivider = position == itemCount - 1 || getItemViewType(position + 1) == SummaryViewType.ARTICLE_LOADING.ordinal
        })
}
