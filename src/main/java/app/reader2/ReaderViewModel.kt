package app.reader2

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.reader.pdf.CachedPdfModel
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.utils.runOnBGThread
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import state.ArticlesLoaded
import state.ArticlesLoading
import state.ProductError
import state.ProductLoaded

/**
 * Page and spread positions depend on doublePage, which is recalculated on every configuration
 * change.
 */
class ReaderViewModel(val session: ReaderSession, val displayMode: DisplayMode): ViewModel() {
    /**
     * Issue instance loaded from the product repository
     */
    lateinit var productResult: Product

    /**
     * Current device configuration can be landscape or portrait
     */
    var landscape = false

    /**
     * Display mode can be single page or double page
     */
    var doublePage = false

    var lastReadPage = -1

    /**
     * Bitmap to display page cover
     */
    var coverBitmap: Bitmap? = null

    // Runs a task in the background
    var loadCallback: (() -> Unit) -> Unit = { task -> runOnBGThread(task) }
    // Runs a task on the main thread
    var renderCallback: (() -> Unit) -> Unit = { task -> Handler(Looper.getMainLooper()).post { task() } }

    var pendingLoadJob: CachedPdfModel? = null
    var pendingRenderJob: CachedPdfModel? = null

    /**
     * to remember if product is read
     */
    var issueReadNotified = false

    /**
     * Current index into product pages array
     */
    var pageIndex: Int = 0

    /**
     * Current page number in file
     */
    var currentPageNumber: Int = -1

    var zoomLevel: Int = 4


    //LiveData response events
    val loadingState = MutableLiveData<Any?>()
    val errorState = MutableLiveData<Any?>()
    val pageLive = MutableLiveData<Any?>()
    /**
     * Same object as pageLive, so observers of either one see the same values.
     */
    val pageStateLive = pageLive

    val pageNumberLive = MutableLiveData<Any?>()

    /**
     * List of articles of the issue
     */
    var articles: List<IArticle> = emptyList()

    /** True once the issue's articles (advertisements left out) are loaded and there is at least one. */
    val hasAvailableArticles: Boolean
        get() = articles.isNotEmpty()

    val pageCountLive = MutableLiveData<Any?>()
    val articleIndexLive = MutableLiveData<Int>()
    val currentPageLive = MutableLiveData<Any?>()

    var restoring = false
    var loading = false

    var pageReadJob: Job? = null

    init {
        Log.d(ReaderViewModel::class.java.name, "View Model is Created")
    }

    /**
     * Selects the index of the article covering the given page,
     * falling back to the closest previous page with an article
     *
     * @param page Int
     */
    fun selectArticleForPage(page: Int) {
        // Picks the first article whose page range covers the page. A null firstPage or
        // lastPage counts as 0.
        val article = articles.firstOrNull {
            val minPage = it.firstPage ?: 0
            val maxPage = it.lastPage ?: 0
            minPage <= page && maxPage >= page
        } ?: run {
            // Steps back one page at a time. For example, if the only article ends on page 5 and
            // page is 8, this finds it when index reaches 5. When page is 0 or less, or there are
            // no articles, the result stays null and nothing is selected.
            var index = page
            var foundArticle: IArticle? = null
            while (index > 0 && foundArticle == null) {
                index--
                foundArticle = articles.firstOrNull {
                    val minPage = it.firstPage ?: 0
                    val maxPage = it.lastPage ?: 0
                    minPage <= index && maxPage >= index
                }
            }
            foundArticle
        }

        article?.let {
            val index = articles.indexOf(article)
            // Guards against a -1 result from indexOf.
            if (index >= 0) {
                articleIndexLive.setValue(index)
            }
        }
    }

    /**
     * Publishes the number of articles shown on the given page,
     * including the facing page in double page mode
     *
     */
    fun updatePageCount(page: Int) {
        // A set, so an article that covers both facing pages is counted once.
        val articles = mutableSetOf<IArticle>()
        articles.addAll(getArticlesForPage(page))
        // Page 1 is always counted alone. An odd page pairs with the page before it (3 with 2),
        // and an even page with the page after it (4 with 5), unless the page equals
        // this.articles.size.
        if (doublePage && page != 1) {
            //Include articles of the facing page
            if (page % 2 == 1 ) {
                articles.addAll(getArticlesForPage(page-1))
            } else if (page != this.articles.size) {
                articles.addAll(getArticlesForPage(page+1))
            }
        }
        pageCountLive.setValue(articles.size)
    }

    /**
     * Method to get articles included in a page
     * @param pageNumber Int
     * @return ArrayList<IArticle>
     */
    fun getArticlesForPage(pageNumber: Int): ArrayList<IArticle> {
        val articles: ArrayList<IArticle> = arrayListOf()
        this.articles.forEach {
            // The range is inclusive at both ends, and null bounds count as 0.
            if ((it.firstPage ?: 0)  <= pageNumber && (it.lastPage ?: 0) >= pageNumber) {
                articles.add(it)
            }
        }
        return articles
    }


    /**
     * Transform page position into position within pages and spreads depending on mode
     * Eg. in double page mode these page indexes: 0, 1,2, 3,4, 5,6, 7
     * are mapped into displayed positions like: 0, 1, 1, 2, 2, 3, 3, 4
     *
     * @return Integer
     */
    fun getDisplayPageIndex(): Int {
        return if (doublePage) {
            // For example, index 5 gives 2 + 1 = 3 and index 6 gives 3 + 0 = 3, so both show
            // spread 3.
            pageIndex / 2 + pageIndex % 2
        } else {
            pageIndex
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        val prevState = landscape
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Double page mode needs landscape and the setting to be on.
        doublePage = landscape && session.readerSettings.enabledDoublePage
        // The product reloads only when the orientation actually flips. The page state is
        // refreshed every time.
        if (prevState != landscape) {
            loadProduct()
        }
        updatePageState()
    }

    /**
     * Notifies the issue as read once and loads the product
     */
    fun loadProduct() {
        // onIssueRead fires at most once for each view model instance.
        if (!issueReadNotified) {
            session.readerListener?.onIssueRead()
            issueReadNotified = true
        }
        session.productRepository.getProduct({ result ->
            productResult = result
            errorState.setValue(ProductLoaded(result))
            loadArticles()
            // The first page shown: the product's start page, else the first one.
            goToPage(result.pages.indexOfFirst { it.number == result.startPage }.coerceAtLeast(0), false)
            updatePageState()
        }, { error ->
            errorState.setValue(ProductError(error))
        })
    }

    /** Loads the issue's articles for the flat plan; advertisements are kept out of [articles]. */
    fun loadArticles() {
        pageNumberLive.setValue(ArticlesLoading)
        session.productRepository.getAllArticles({ list ->
            articles = list.filter { !it.isAdvertisement }
            pageNumberLive.setValue(ArticlesLoaded(list))
        }, { error -> loadingState.setValue(error) })
    }

    /**
     * Move to specified page index
     * In double page mode the index counts spreads
     *
     * @param pageIndex Int
     */
    fun goToPage(pageIndex: Int, fromUser: Boolean) {
        // Negative indexes are ignored. productResult must already be loaded.
        if (pageIndex >= 0) {
            val newPageIndex = if (doublePage) {
                //Flow here means issue is displayed as double pages
                if (pageIndex > 0) {
                    if (pageIndex > productResult.pages.size / 2) {
                        productResult.pages.size
                    } else {
                        // Spread n starts at page index 2n - 1, so spread 3 covers indexes 5 and
                        // 6.
                        pageIndex * 2 - 1
                    }
                } else { //page index is 0
                    0
                }
            } else {
                //Clamp to the last page
                if (pageIndex > 0) {
                    if (pageIndex > productResult.pages.size - 1) {
                        productResult.pages.size - 1
                    } else {
                        pageIndex
                    }
                } else {
                    0
                }
            }
            this.pageIndex = newPageIndex
            // setPageNumber recomputes pageIndex from the page number.
            productResult.pages.getOrNull(this.pageIndex)?.number?.let {
                setPageNumber(it)
                setCurrentPage(it, fromUser)
            }
        }
    }


    fun updatePageState() {
        // Does nothing until the product has loaded or while pageIndex is out of range, for
        // example -1 after a failed lookup.
        if (::productResult.isInitialized && pageIndex >= 0 && pageIndex < productResult.pages.size) {
            var renderedPage: Page? = null
            pendingLoadJob = null
            pendingRenderJob = null
            pageLive.postValue(PrintStates.LOADING)
            loadCallback {
                // pageIndex is read when the task runs, not when it is queued.
                renderedPage = productResult.pages.getOrNull(pageIndex)
                renderCallback { pageLive.setValue(renderedPage) }
            }
        }
    }

    /**
     * Use this method to define Page requested to display
     * A page number is index in file that we need to to load and display
     * Based on this page number we get page index into pages array so we can complete information required to render this page
     *
     * @param pageNumber Int
     */
    fun setPageNumber(pageNumber: Int) {
        currentPageNumber = pageNumber
        // This is -1 when no page has that number.
        pageIndex = productResult.pages.indexOfFirst { it.number == pageNumber }
        updatePageState()
    }

    fun setCurrentPage(pageNumber: Int, fromUser: Boolean) {
        // Repeated calls for the same page are ignored.
        if (pageNumber != lastReadPage) {
            if (restoring) {
                selectArticleForPage(currentPageNumber)
                updatePageCount(currentPageNumber)
            }
            currentPageLive.setValue(currentPageNumber)
            //Notify page read to session listener
            session.readerListener?.onIssuePageRead(pageNumber, fromUser)
            // Only the most recent page can reach the delayed stats call. Turning pages before the
            // delay ends drops the earlier page.
            pageReadJob?.cancel()

            // When this setting is null, issuePageRead is never sent. The value is in
            // milliseconds, as delay expects.
            session.readerSettings.issuePageReadAfter?.let { dwell ->
                val readAfter = dwell.toLong()
                pageReadJob = viewModelScope.launch {
                    delay(readAfter)
                    session.readerListener?.onIssuePageReadAfter(pageNumber, fromUser)
                }
            }
            lastReadPage = pageNumber
        }
    }

    override fun onCleared() {
        super.onCleared()
        pageReadJob?.cancel()
    }
}
