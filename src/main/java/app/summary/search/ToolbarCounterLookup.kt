/*
 * Lazily finds the counter or label text view inside the toolbar's search result counter.
 */
package app.summary.search

import android.widget.TextView
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.summary.view.ToolbarSummarySearchResultCounter
import kotlin.jvm.internal.Lambda

class ToolbarCounterLookup(
    val counter: ToolbarSummarySearchResultCounter,
    val index: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Index 0 returns the counter. Every other index returns the label.
        return when (index) {
            0 -> counter.findViewById<TextView>(R.id.counter)
            else -> counter.findViewById<TextView>(R.id.label)
        }
    }
}
