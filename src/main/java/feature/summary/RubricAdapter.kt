/*
 * Lists ToolbarState items as rubric rows. Each item's type, cast to RubricViewType, becomes the
 * view type through its ordinal, and the cached RUBRIC_TYPES array maps that ordinal back in
 * onCreateViewHolder. The loading and item layouts both use RubricViewHolder.
 */
package feature.summary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ldf.elle.view.R
import app.listeners.RubricViewHolder
import app.toolbar.ToolbarState

internal class RubricAdapter(diffCallback: DiffUtil.ItemCallback<ToolbarState>) :
    ListAdapter<ToolbarState, RecyclerView.ViewHolder>(
        diffCallback
    ) {

    companion object {
        /**
         * Cached so that an ordinal can be mapped back to its enum value without allocating a new
         * array on each call.
         */
        val RUBRIC_TYPES = RubricViewType.values()
    }

    var selection: Int = 0

    /**
     * Throws ClassCastException if an item's type is not a RubricViewType.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position).type as RubricViewType).ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder as RubricViewHolder).bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when is exhaustive over both RubricViewType values, so no else branch is needed. The
        // two holders differ only in their layout and in the number passed as the second argument.
        return when (RUBRIC_TYPES[viewType]) {
            RubricViewType.LOADING -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.or_rubric_loading, parent, false)
                RubricViewHolder(view, 0)
            }
            RubricViewType.ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.or_rubric_item_view, parent, false)
                RubricViewHolder(view, 1)
            }
        }
    }
}
