/*
 * Routes the host's bookmark result for one article back to the summary view model.
 */
package app.multikind

import app.summary.SummaryViewModel
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

/** Receives the host's answer to a bookmark click on [article] in the summary. */
class BookmarkCallback(val viewModel: SummaryViewModel, val article: IArticle) : BaseListener<Boolean> {

    override fun onSuccessListener(result: Boolean) {
        // result is the bookmark state the host reports, passed on with the article it belongs to.
        viewModel.onBookmarkChanged(article, result)
    }

    /** The bookmark state is left as it was. */
    override fun onFailure(readerError: ReaderError) {}
}
