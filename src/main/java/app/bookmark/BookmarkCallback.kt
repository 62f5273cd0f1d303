/*
 * Writes one answered bookmark state into two places, the opened article model and the button's
 * live data.
 */
package app.bookmark

import app.article4.ArticlesViewModel
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

/**
 * Receives the host's answer to a bookmark click in the article reader: the answered state goes
 * to the opened article and the bookmark button.
 */
class BookmarkCallback(val viewModel: ArticlesViewModel) : BaseListener<Boolean> {

    override fun onSuccessListener(result: Boolean) {
        // With no opened article, only the button's state changes.
        viewModel.openedArticle?.isBookmarked = result
        viewModel.bookmarkedLiveData.value = result
    }

    /** The state set before the click was reported is kept. */
    override fun onFailure(readerError: ReaderError) {}
}
