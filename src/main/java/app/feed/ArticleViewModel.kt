package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.AstroManager
import ads.UserSession
import api.ApiRequestLambda
import api.ArticleListLambda
import api.ContentRepository
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.HomePageResponse
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import kotlinx.coroutines.Dispatchers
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

object FetchLoading : FetchResult()

/**
 * The article list of one rubric tab, posted to liveData. A listing rubric loads pages of 20,
 * offset counting the articles already loaded; the home rubric loads its one page of sections.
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
        val start = if (reset || rubric.isHome()) 0 else offset
        liveData.value = FetchLoading
        viewModelScope.launch {
            // No connectivity check: offline, the HTTP cache may still answer with older content.
            val response = withContext(Dispatchers.IO) {
                ContentRepository.safeCall(false, request = if (rubric.isHome()) ApiRequestLambda(rubric.path, 2)
                    else ArticleListLambda(apiPath(rubric), start, 0))
            }
            loading = false
            when (response) {
                is HomePageResponse -> {
                    hasMore = false
                    liveData.value = FetchSuccess(buildHome(response), false, true)
                }
                is ArticleResponse -> {
                    // The headline articles open the first page, large; the page's own copy of
                    // one is left out.
                    val headers = if (start == 0) response.headers.orEmpty() else emptyList()
                    val cells = ArrayList<VerticalItemView>()
                    headers.forEach { cells.add(VerticalItemView.LargeArticle(it)) }
                    response.articles.filter { a -> headers.none { it.coid == a.coid } }
                        .forEach { cells.add(VerticalItemView.SmallArticle(it)) }
                    offset = start + response.articles.size
                    hasMore = response.articles.size >= PAGE_SIZE && offset < response.total
                    liveData.value = FetchSuccess(cells, hasMore, start == 0)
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

        /**
         * The home page, in order: the first "à la une" article, the latest articles ("fraîcheur")
         * a few at a time between the sections and labelled with their rubric, the editors' selection, the subscribers' picks, the
         * horoscope, the magazine, the subscription block for non-subscribers, then one section a
         * rubric, with ad blocks between them.
         */
        fun buildHome(response: HomePageResponse): List<VerticalItemView> {
            val rubrics = RemoteConfig.get()?.rubrics.orEmpty()
            val home = rubrics.firstOrNull { it.isHome() }
            val fresh = ArrayDeque(response.freshness.orEmpty())
            val items = ArrayList<VerticalItemView>()
            fun takeFresh(count: Int) = repeat(minOf(count, fresh.size)) { items.add(VerticalItemView.SmallArticle(fresh.removeFirst(), pinned = true)) }
            fun section(title: String, articles: List<Article>?) {
                if (articles.isNullOrEmpty()) return
                val rubric = rubrics.firstOrNull { it.title.equals(title, true) && !it.isHome() }
                items.add(VerticalItemView.Title(title, rubric))
                items.add(VerticalItemView.LargeArticle(articles.first()))
                articles.drop(1).forEach { items.add(VerticalItemView.SmallArticle(it)) }
            }
            response.alaune?.firstOrNull()?.let { items.add(VerticalItemView.LargeArticle(it, true, false)) }
            takeFresh(3)
            items.add(VerticalItemView.AdNative(home))
            response.hpRedaction?.takeIf { it.isNotEmpty() }?.let {
                items.add(VerticalItemView.Title("La s\u00e9lection de la r\u00e9daction"))
                items.add(VerticalItemView.Carousel(it))
            }
            takeFresh(3)
            items.add(VerticalItemView.AdBlock(AdBlockType.BLOCK_1, home))
            response.naa?.takeIf { it.isNotEmpty() }?.let {
                items.add(VerticalItemView.Title("Nos abonn\u00e9es aiment"))
                items.add(VerticalItemView.Carousel(it))
            }
            items.add(VerticalItemView.Title("Horoscope du jour"))
            // The signs start at today's one.
            val signs = AstroManager.getSigns()
            val current = signs.indexOf(AstroManager.getCurrentSign()).coerceAtLeast(0)
            items.add(VerticalItemView.Astro(signs.drop(current) + signs.take(current)))
            takeFresh(2)
            response.magCover?.let {
                items.add(VerticalItemView.Title("LE MAGAZINE CETTE SEMAINE"))
                items.add(VerticalItemView.Magazine(it))
            }
            if (!UserSession.isPremium()) items.add(VerticalItemView.AdSub)
            section("Mode", response.hpMode)
            items.add(VerticalItemView.AdBlock(AdBlockType.BLOCK_2, home))
            section("Beaut\u00e9", response.hpBeauty)
            section("Culture", response.hpCulture)
            items.add(VerticalItemView.AdBlock(AdBlockType.BLOCK_3, home))
            section("Soci\u00e9t\u00e9", response.hpSociete)
            section("People", response.hpPeople)
            items.add(VerticalItemView.AdBlock(AdBlockType.BLOCK_4, home))
            section("Cuisine", response.hpCooking)
            section("Psycho & sexo", response.hpPsychoSexo)
            items.add(VerticalItemView.AdBlock(AdBlockType.BLOCK_5, home))
            section("D\u00e9co", response.hpDeco)
            section("Active", response.hpActive)
            items.add(VerticalItemView.AdBlock(AdBlockType.BLOCK_6, home))
            takeFresh(fresh.size)
            return items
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
