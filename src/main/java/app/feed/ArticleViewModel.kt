/*
 * Per-tab paging state for article lists. The member loadArticles checks loading and hasMore,
 * posts FetchLoading, then either fetches a listing page on the IO dispatcher or hands the home
 * rubric to loadHome; both end by posting one FetchSuccess or FetchError. The top-level
 * loadArticles maps the fragment's load type to a reset or next-page call on the main thread.
 */
package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.AstroManager
import androidx.lifecycle.a1_2
import api.ArticleListLambda
import api.ContentRepository
import com.ldf.elle.view.network.model.Article
import home.HomeArticleItem
import home.HomeBannerItem
import home.HomeBlockItem
import home.HomeContent
import home.HomeError
import home.HomeSelectionItem
import home.HomeSmallArticleItem
import home.HomeSubscribeItem
import home.HomeTitleItem
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What one page fetch of an article list gives FragmentResultObserver. */
sealed class FetchResult

/**
 * The cells of a page: first is true while more pages may follow (the loading footer), update
 * replaces the list instead of appending.
 */
class FetchSuccess(val articles: List<VerticalItemView>, val first: Boolean, val update: Boolean) : FetchResult()

class FetchError(val message: String) : FetchResult()

/**
 * Posted before every fetch, so observers can show progress.
 */
object FetchLoading : FetchResult()

/**
 * The article list of one rubric tab, posted to liveData. A listing rubric loads pages of 20,
 * offset counting the articles already loaded; the home rubric loads its one page of sections
 * through the home load (a1_2 kind 4, which knows this class as HomeFragment2).
 */
class ArticleViewModel : ViewModel() {
    /**
     * Observed by the fragment's resultObserver; every value is set on the main thread.
     */
    val liveData = MutableLiveData<FetchResult>()
    /**
     * Counts articles received, not cells; headline cells added to the list do not move it.
     */
    var offset = 0
    /**
     * False stops further non-reset loads; a reset load ignores it.
     */
    var hasMore = true
    /**
     * True from a request's start until its answer; any call in between, a reset included, returns
     * at once.
     */
    var loading = false

    /** Set by the home load once it has started. */
    var loadingStarted = false

    /** The articles of the home page last loaded. */
    val loadedArticles = ArrayList<Article>()

    /** The home load's page: the offset, 0 for the home's one page. */
    val pageIndex: Int get() = offset

    /** Loads the next page of [rubric]; with reset, the first page again, replacing the list. */
    fun loadArticles(rubric: Rubric, reset: Boolean = false) {
        if (loading || (!reset && !hasMore)) return
        loading = true
        val start = if (reset || rubric.isHome()) 0 else offset
        liveData.value = FetchLoading
        if (rubric.isHome()) {
            loadHome(rubric)
            return
        }
        viewModelScope.launch {
            // No connectivity check: offline, the HTTP cache may still answer with older content.
            val response = withContext(Dispatchers.IO) {
                ContentRepository.safeCall(false, request = ArticleListLambda(apiPath(rubric), start, 0))
            }
            // Cleared before posting, so an observer woken by the result may start the next load
            // at once.
            loading = false
            when (response) {
                is ArticleResponse -> {
                    // The headline articles open the first page, large; the page's own copy of
                    // one is left out.
                    val headers = if (start == 0) response.headers.orEmpty() else emptyList()
                    val cells = ArrayList<VerticalItemView>()
                    headers.forEach { cells.add(VerticalItemView.LargeArticle(it)) }
                    // For example, a first page of 20 with 2 headlines repeated in it gives 2
                    // large and 18 small cells, and offset still moves by 20.
                    response.articles.filter { a -> headers.none { it.coid == a.coid } }
                        .forEach { cells.add(VerticalItemView.SmallArticle(it)) }
                    offset = start + response.articles.size
                    // For example, start 20 with 20 received and a total of 45 gives offset 40 and
                    // more pages; a next page of 5 gives offset 45 and stops, since 5 is under
                    // PAGE_SIZE.
                    hasMore = response.articles.size >= PAGE_SIZE && offset < response.total
                    // hasMore doubles as first, keeping the loading footer while pages may follow;
                    // only a page starting at 0 replaces the list.
                    liveData.value = FetchSuccess(cells, hasMore, start == 0)
                }
                is ErrorResponse -> liveData.value = FetchError(response.message)
                else -> liveData.value = FetchError(response.toString())
            }
        }
    }

    /**
     * The home page, built by the home load (a1_2 kind 4): its items become cells; a response that
     * is neither the home page nor an error leaves no content, reported as an empty error.
     */
    private fun loadHome(rubric: Rubric) {
        // Cleared first so that the previous home load's articles are not kept.
        loadedArticles.clear()
        viewModelScope.launch {
            var result: FetchResult? = null
            // collect returns when the producer completes; the last HomeContent or HomeError seen
            // sets the result, and any other value is ignored.
            channelFlow<Any> { a1_2(4, this@ArticleViewModel, rubric, null, null).invoke(this) }.collect {
                when (it) {
                    is HomeContent -> result = FetchSuccess(it.items.mapNotNull(::homeCell), it.more, it.update)
                    is HomeError -> result = FetchError(it.message)
                }
            }
            // The flags are reset only after the whole flow, so no second load starts while it
            // runs, and the home has no further pages.
            loading = false
            hasMore = false
            liveData.value = result ?: FetchError("")
        }
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The cell of one home list item (HomeListBuilder's and handleHome's); null for none. */
        fun homeCell(item: Any): VerticalItemView? = when (item) {
            is HomeArticleItem -> VerticalItemView.LargeArticle(item.article, item.isHighlighted, item.isSticky)
            is HomeSmallArticleItem -> VerticalItemView.SmallArticle(item.article, pinned = item.pinned)
            is HomeBannerItem -> VerticalItemView.AdNative(item.rubric)
            is HomeBlockItem -> VerticalItemView.AdBlock(item.block, item.rubric)
            is HomeTitleItem -> VerticalItemView.Title(item.title, item.rubric)
            is HomeSelectionItem -> VerticalItemView.Carousel(item.articles)
            is HomeHoroscopeItem -> {
                // The signs start at today's one.
                val signs = AstroManager.getSigns()
                // A current sign that is null or not in the list gives index 0 and leaves the
                // order unchanged. With 12 signs and current at index 3, the order becomes signs 3
                // to 11, then 0 to 2.
                val current = signs.indexOf(item.current).coerceAtLeast(0)
                VerticalItemView.Astro(signs.drop(current) + signs.take(current))
            }
            is HomeMagazineItem -> VerticalItemView.Magazine(item.path)
            HomeSubscribeItem -> VerticalItemView.AdSub
            else -> null
        }

        /**
         * The list's API path: api_path "rubric" + "/" + the rubric's path, except for the premium
         * list, whose rubric already carries api_path "premium".
         */
        fun apiPath(rubric: Rubric): String {
            val premium = RemoteConfig.getApiPath("premium") ?: "/premium"
            if (rubric.path == premium) return rubric.path.removePrefix("/")
            // With no configured paths, path /mode gives rubric/mode, and path /premium gives
            // premium.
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
    // Nothing loads for a fragment with no rubric.
    val rubric = fragment.getRubric() ?: return@withContext
    val viewModel = fragment.viewModel
    when (type) {
        // canScrollVertically(1) is false when the list already shows its end; a null recycler
        // view gives null, so nothing loads.
        0 -> if (fragment.recyclerView?.canScrollVertically(1) == false) viewModel.loadArticles(rubric)
        1 -> {
            // The observer is added only when none is registered, so repeated creation calls do
            // not deliver each result twice.
            if (!viewModel.liveData.hasObservers()) viewModel.liveData.observe(fragment, fragment.resultObserver)
            viewModel.loadArticles(rubric, true)
        }
        2 -> viewModel.loadArticles(rubric, true)
        else -> viewModel.loadArticles(rubric)
    }
}
