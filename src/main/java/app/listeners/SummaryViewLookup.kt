/*
 * Serves as the initializer passed to Kotlin's lazy for each view property of SummaryViewHolder.
 * It searches the owner's root view for the child view that viewIndex selects. Because it is used
 * through lazy, each instance's lookup runs only on first access and the result is then cached.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.ldf.elle.view.R

/**
 * Lazily resolves one of the views of a summary article item, selected by [viewIndex].
 */
class SummaryViewLookup(
    val owner: SummaryViewHolder,
    val viewIndex: Int,
) : Function0<Any?> {
    /**
     * Indices 0 to 7 each map to one view id. Any other index, including 8, returns the separator.
     * findViewById returns null when the id is absent from the layout, and the holder's casts then
     * throw.
     */
    override fun invoke(): Any? = when (viewIndex) {
        0 -> {
            val findViewById = owner.view.findViewById<ImageView>(R.id.article_image)
            findViewById
        }

        1 -> {
            val findViewById = owner.view.findViewById<TextView>(R.id.article_subtitle)
            findViewById
        }

        2 -> {
            val findViewById = owner.view.findViewById<TextView>(R.id.article_title)
            findViewById
        }

        3 -> {
            val findViewById = owner.view.findViewById<ImageView>(R.id.bookmark_image)
            findViewById
        }

        4 -> {
            val findViewById = owner.view.findViewById<Group>(R.id.reading_group)
            findViewById
        }

        5 -> {
            val findViewById = owner.view.findViewById<ImageView>(R.id.reading_time_image)
            findViewById
        }

        6 -> {
            val findViewById = owner.view.findViewById<TextView>(R.id.reading_time_text)
            findViewById
        }

        7 -> {
            val findViewById = owner.view.findViewById<TextView>(R.id.article_rubric_text_view)
            findViewById
        }

        else -> {
            val findViewById = owner.view.findViewById<View>(R.id.separator)
            findViewById
        }
    }
}
