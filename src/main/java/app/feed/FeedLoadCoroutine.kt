/*
 * A suspend function object that fetches from the view model's current offset and updates
 * pageIndex, pageCount and liveData in place. The view model thus holds all the paging state
 * between calls.
 */
package app.feed

import api.ArticleListLambda
import api.ContentRepository
import app.search2.ArticleListLoading
import app.search2.BaseViewModel
import app.search2.SearchErrorState
import app.search2.SearchResultsState
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Kind 1 loads one page of search results for [query], starting at the view model's pageIndex,
 * and posts loading, then results or error, to the view model's live data.
 */
class FeedLoadCoroutine(
    private val viewModel: BaseViewModel,
    private val query: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.liveData.value = ArticleListLoading
        val response = ContentRepository.safeCall(request = ArticleListLambda(query ?: "", viewModel.pageIndex, 1))
        // Any other response posts nothing, which leaves ArticleListLoading as the last state.
        when (response) {
            is ArticleResponse -> {
                // A later page reporting total 0 keeps the count from earlier. For example, if
                // page 0 sets pageCount to 40, a later response with total 0 leaves it at 40.
                if (response.total > 0 || viewModel.pageIndex == 0) {
                    // On page 0 any total is taken, so a search with no results sets pageCount to
                    // 0.
                    viewModel.pageCount = response.total
                }
                // Results are posted before pageIndex advances, so observers notified by this
                // value still see this page's start.
                viewModel.liveData.value = SearchResultsState(response.articles)
                // pageIndex advances by the number of articles received, so it acts as an offset.
                viewModel.pageIndex += response.articles.size
            }

            is ErrorResponse -> {
                viewModel.liveData.value = SearchErrorState(response.message)
            }

            else -> {
            }
        }
    }
}
