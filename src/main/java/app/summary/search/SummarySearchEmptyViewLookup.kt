/*
 * Lazily finds the parts of the empty-search view, with index choosing which child to return.
 */
package app.summary.search

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import kotlin.jvm.internal.Lambda

class SummarySearchEmptyViewLookup(
    val view: SummarySearchEmptyView,
    val index: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Indices 0 to 2 pick the description, icon and retry button. Any other index, including
        // negative ones, returns the title.
        return when (index) {
            // Returns null if the layout has no view with this id.
            0 -> view.findViewById<TextView>(R.id.search_empty_description)
            1 -> view.findViewById<ImageView>(R.id.search_empty_icon)
            2 -> view.findViewById<Button>(R.id.search_empty_retry)
            else -> view.findViewById<TextView>(R.id.search_empty_title)
        }
    }
}
