/*
 * Holds the summary screen's state as LiveData. populateProduct stores the product and asks the
 * repository for all articles. populateArticles drops advertisements, derives the rubric labels
 * and refreshes the rubric-filtered list, while onError empties that list. Search reads its query
 * from the current search state, runs it through the provider and posts a results, no-results or
 * error state. A change to sectionIndex takes effect only at the next filterByRubric.
 */
package app.summary

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.form.ArticleItemType
import app.pagerender.PdfPageRenderer
import app.search.SearchFilterItem
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.search.SearchProvider

/**
 * State of the issue summary: the product, its articles grouped by rubric (the rubric at
 * [sectionIndex] filters [filteredArticles]; index 0 is [defaultLabel], all rubrics) and the
 * search through [searchProvider]. [isFromArticle] tells whether the summary was opened from an
 * article.
 */
class SummaryViewModel(
    val session: ReaderSession,
    val assetsRepository: PdfPageRenderer,
    val searchProvider: SearchProvider?,
    preferences: SharedPreferences,
    val isFromArticle: Boolean,
    val defaultLabel: String
) : ViewModel() {

    /** The reader's display mode as stored in its preferences, or the settings' default. */
    val displayMode: DisplayMode = preferences.getString(SharedPrefKeys.DISPLAY_CONFIG.key, null)
        ?.let { DisplayMode.valueOf(it) } ?: DisplayMode.defaultFrom(session.readerSettings)

    /**
     * Set on every populateProduct, so observers see each loaded product.
     */
    val productState = MutableLiveData<ProductEvent>()
    /**
     * Starts idle, goes to loading when a product is set, then becomes loaded, or idle again on
     * error.
     */
    val rubricsState = MutableLiveData<RubricsEvent>(RubricsIdle)
    val loading = MutableLiveData<Boolean>()
    /** All articles of the issue, advertisements left out. */
    val articles = MutableLiveData<List<IArticle>>()
    /** The articles of the selected rubric. */
    val filteredArticles = MutableLiveData<List<IArticle>>()
    /**
     * The current query lives here as well: launchSearch reads it from whatever state is set.
     */
    val searchState = MutableLiveData<SearchEvent?>()
    /**
     * Another name for the same MutableLiveData, not a read-only copy.
     */
    val searchStateLive = searchState

    var product: Product? = null
    /**
     * Starts with only the all-rubrics label, so index 0 is valid before any articles arrive.
     */
    var rubrics: List<String> = listOf(defaultLabel)
    var sectionIndex = 0
    private var searchArticles: List<IArticle> = emptyList()

    /**
     * The reader listener, if one is set, is told once per view model that the summary opened.
     */
    init {
        session.readerListener?.onSummaryOpened(isFromArticle)
    }

    /** Keeps the loaded [product] and loads its articles. */
    fun populateProduct(product: Product) {
        this.product = product
        productState.value = ProductLoaded(product)
        loading.value = true
        rubricsState.value = RubricsLoading
        // Both callbacks assign LiveData values directly, so the repository must call them on the
        // main thread.
        session.productRepository.getAllArticles(::populateArticles, ::onError)
    }

    /** Keeps the issue's [articles] and their rubrics, in reading order, then filters them. */
    fun populateArticles(articles: List<IArticle>) {
        val shown = articles.filterNot { it.isAdvertisement }
        // Rubrics News, blank, null, Mode, News give [defaultLabel, News, Mode]: blanks and nulls
        // drop out, and first appearances keep their order.
        rubrics = listOf(defaultLabel) + shown.mapNotNull { it.rubric?.takeIf { rubric -> rubric.isNotBlank() } }.distinct()
        // An index past the new list, for example 3 with three labels, falls back to all rubrics.
        if (sectionIndex >= rubrics.size) sectionIndex = 0
        loading.value = false
        // Articles are set before filterByRubric, which reads them back from this LiveData.
        this.articles.value = shown
        rubricsState.value = RubricsLoaded(rubrics)
        filterByRubric()
    }

    /**
     * The error itself is not kept: the filtered list empties and the rubrics go idle, while
     * articles keep any earlier value.
     */
    fun onError(error: ReaderError) {
        loading.value = false
        rubricsState.value = RubricsIdle
        filteredArticles.value = emptyList()
    }

    /** Shows the articles of the rubric at [sectionIndex], or all of them for index 0. */
    fun filterByRubric() {
        val all = articles.value ?: emptyList()
        val rubric = rubrics.getOrNull(sectionIndex)
        // With labels [all, News, Mode] and index 1, only articles whose rubric equals News stay;
        // a null article list filters to empty.
        filteredArticles.value = if (sectionIndex == 0 || rubric == null) all else all.filter { it.rubric == rubric }
    }

    /** The list row of [article]: a big-image row for big-image articles, with its rubric and reading time. */
    fun toArticleItem(article: IArticle): SearchFilterItem = SearchFilterItem(
        if (article.isBigImage) ArticleItemType.ARTICLE_BIG_IMAGE else ArticleItemType.ARTICLE,
        article.title,
        article.subtitle,
        article.rubric,
        article.readingTime,
        article.isBookmarked,
        session.readerSettings.isFaceCropEnabled,
        null,
        null
    ).apply { displayMode = this@SummaryViewModel.displayMode }

    /** The articles the last search found. */
    fun getSearchArticles(): List<IArticle> = searchArticles

    /**
     * Same as launchSearch.
     */
    fun search() = launchSearch()

    /** Searches the text of the search field; an empty text starts nothing. */
    fun launchSearch() {
        // A null state gives an empty query, so a state such as SearchLoading must carry the query
        // first.
        val query = searchState.value?.query?.trim().orEmpty()
        val provider = searchProvider
        if (query.isEmpty() || provider == null) return
        // LoadingState is set synchronously, so this must run on the main thread; the callbacks
        // use postValue and may run on any thread.
        searchState.value = LoadingState(query)
        provider.search(query, { found ->
            searchArticles = found
            // searchArticles is updated before the state is posted, so an observer of the results
            // reads the new list.
            searchState.postValue(if (found.isEmpty()) NoResultsState(query) else ResultsState(query, found))
        }, {
            // The error details are dropped, and searchArticles keeps the previous results.
            searchState.postValue(GenericErrorState(query))
        })
    }

    /** Shows the new bookmark state of [article] in the lists. */
    fun onBookmarkChanged(article: IArticle, bookmarked: Boolean) {
        // The article is changed in place; filterByRubric then reassigns the filtered list, so
        // observers redraw with the new bookmark state.
        article.isBookmarked = bookmarked
        filterByRubric()
    }
}
