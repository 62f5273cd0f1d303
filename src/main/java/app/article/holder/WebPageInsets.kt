package app.article.holder

import androidx.core.graphics.Insets
import app.util.addPadding

/**
 * Keeps a web page of the article pager clear of the system bars: the bars' top and bottom insets
 * are added to the page's own padding.
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class WebPageInsets(private val holder: ArticleWebViewHolder) : kotlin.jvm.functions.Function1<Insets, Unit> {
    override fun invoke(insets: Insets) {
        holder.itemView.addPadding(top = insets.top, bottom = insets.bottom)
    }
}
