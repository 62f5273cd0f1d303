/*
 * Implemented as a plain Function1 so it can be passed wherever a one-argument insets callback is
 * expected. Only the top and bottom insets are used; the left and right ones are ignored.
 */
package app.article.holder

import androidx.core.graphics.Insets
import androidx.recyclerview.widget.RecyclerView
import app.util.addPadding

/**
 * Keeps a page of the article pager (web or native) clear of the system bars: the bars' top and bottom insets
 * are added to the page's own padding.
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class WebPageInsets(private val holder: RecyclerView.ViewHolder) : kotlin.jvm.functions.Function1<Insets, Unit> {
    override fun invoke(insets: Insets) {
        holder.itemView.addPadding(top = insets.top, bottom = insets.bottom)
    }
}
