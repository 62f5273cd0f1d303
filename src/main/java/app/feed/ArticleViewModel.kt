package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ArticleListLambda
import api.ContentRepository
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What one page fetch of an article list gives FragmentResultObserver. */
sealed class FetchResult

/** A page: first is true while more pages may follow (the loading footer), update replaces the list. */
class FetchSuccess(val articles: List<Article>, val first: Boolean, val update: Boolean) : FetchResult()

class FetchError(val message: String) : FetchResult()

object FetchLoading : FetchResult()

/**
 * Pages of one rubric's articles, 20 at a time; offset counts the articles already loaded, so the
 * next page starts there. Results are posted to liveData.
 */
class ArticleViewModel : ViewModel() {
    val liveData = MutableLiveData<FetchResult>()
    var offset = 0
    var hasMore = true
    var loading = false

    /** Loads the next page of [rubric]; with reset, the first page again, replacing the list. */
    fun loadArticles(rubric: Rubric, reset: Boolean = false) {
        if (loading || (!reset && !hasMore)) return
        loading = true
        val start = if (reset) 0 else offset
        liveData.value = FetchLoading
        viewModelScope.launch {
            // No connectivity check: offline, the HTTP cache may still answer with older content.
            val response = withContext(Dispatchers.IO) {
                ContentRepository.safeCall(false, request = ArticleListLambda(apiPath(rubric), start, 0))
            }
            loading = false
            when (response) {
                is ArticleResponse -> {
                    // The headline articles come first on the first page.
                    val articles = if (start == 0) response.headers.orEmpty() + response.articles else response.articles
                    offset = start + response.articles.size
                    hasMore = response.articles.size >= PAGE_SIZE && offset < response.total
                    liveData.value = FetchSuccess(articles, hasMore, start == 0)
                }
                is ErrorResponse -> liveData.value = FetchError(response.message)
                else -> liveData.value = FetchError(response.toString())
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20

        /**
         * The list's API path: api_path "rubric" + "/" + the rubric's path, except for the premium
         * list, whose rubric already carries api_path "premium".
         */
        fun apiPath(rubric: Rubric): String {
            val premium = RemoteConfig.getApiPath("premium") ?: "/premium"
            if (rubric.path == premium) return rubric.path.removePrefix("/")
            return "${RemoteConfig.getApiPath("rubric") ?: "rubric"}/${rubric.path.removePrefix("/")}"
        }
    }
}

/**
 * Loads a page for [fragment]'s rubric. Type 1 (creation) starts observing the results and loads
 * the first page; type 2 (refresh) reloads the first page; type 3 (resume after a failure) retries
 * the next page; type 0 (after results) loads the next page only while the list does not fill the
 * screen, since no scroll will then ask for it.
 */
suspend fun loadArticles(fragment: BaseArticleListFragment<*>, type: Int) = withContext(Dispatchers.Main) {
    val rubric = fragment.getRubric() ?: return@withContext
    val viewModel = fragment.viewModel
    when (type) {
        0 -> if (fragment.recyclerView?.canScrollVertically(1) == false) viewModel.loadArticles(rubric)
        1 -> {
            if (!viewModel.liveData.hasObservers()) viewModel.liveData.observe(fragment, fragment.resultObserver)
            viewModel.loadArticles(rubric, true)
        }
        2 -> viewModel.loadArticles(rubric, true)
        else -> viewModel.loadArticles(rubric)
    }
}
