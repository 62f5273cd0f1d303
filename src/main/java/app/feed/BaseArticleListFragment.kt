/*
 * Base fragment for a paged article list. onViewCreated finds the views and attaches the adapter
 * when pagination is on. onCreate and onResume start loads through fetchArticles, while swipe,
 * retry, bottom-bar taps and session changes go through refreshArticles. resultObserver turns
 * FetchResult values into changes to this fragment's public views and flags, and passes the items
 * to the subclass's showArticles. showNoNetwork and showContentOnCreate outlive the view, so a
 * recreated view restores the same state, and onDestroy cancels all three coroutine scopes.
 */
package app.feed

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import ads.UserListener
import ads.UserSession
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.network.StateHolder
import app.providers.DecorationProvider
import app.util.getApplicationInstance
import app.util.hide
import app.util.monthName
import app.util.show
import android.preference.PreferenceManager
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentBaseArticleListBinding
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import android.content.Intent
import search.SummarySearchPresenterHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class BaseArticleListFragment<T : ViewBinding>
    : BaseFragment(R.layout.fragment_base_article_list), SwipeRefreshLayout.OnRefreshListener, UserListener {

    abstract val binding: FragmentBaseArticleListBinding
    abstract fun getRubric(): Rubric?

    var recyclerView: RecyclerView? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var progressBar: ProgressBar? = null
    var noNetworkLayout: ConstraintLayout? = null
    var retryButton: TextView? = null
    var contentExpiredText: TextView? = null
    var adapter: VerticalItemAdapter? = null
    /**
     * Set by showContentExpired. When it is true, onViewCreated calls showContentExpired again so
     * a recreated view still shows the expired label.
     */
    var showContentOnCreate = false
    /**
     * Set by the observer when an error arrives while the list is empty, and cleared by the retry
     * button. While it is true, onResume starts a new fetch.
     */
    var showNoNetwork = false
    /**
     * Premium status captured in onCreate. Each of the three session callbacks refreshes only when
     * the current status differs from this value.
     */
    private var wasOnline = false

    private val createScope = CoroutineScope(Dispatchers.Default)
    val refreshScope = CoroutineScope(Dispatchers.Main)
    /**
     * Runs the fetches started by onResume and the follow-up fetch the observer launches after
     * each success.
     */
    val resumeScope = CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 6))

    val viewModel by viewModels<ArticleViewModel>()
    /**
     * Starts as true, so onViewCreated calls setupList unless a subclass overrides
     * isPaginationEnabled.
     */
    protected var paginationEnabled: Boolean = true
    open val loadDelay = 250L
    val stateHolder = StateHolder()
    val decorationLazy = lazy(DecorationProvider(6, this))
    /**
     * Type 0 selects the FetchResult branch, which casts the fragment to BaseArticleListFragment.
     */
    val resultObserver = FragmentResultObserver(this, 0)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Register session listener
        UserSession.addSessionListener(this)


        recyclerView = binding.root?.findViewById(R.id.recycler_view)
        swipeRefresh = binding.root?.findViewById(R.id.swipe_refresh)
        progressBar = binding.root?.findViewById(R.id.progress)
        noNetworkLayout = binding.root?.findViewById(R.id.no_network)
        retryButton = noNetworkLayout?.findViewById(R.id.btn_no_network)
        contentExpiredText = binding.root?.findViewById(R.id.content_expired)

        // Setup the core list if pagination is enabled
        if (isPaginationEnabled()) {
            setupList()
        }
        // Setup Retry Button
        retryButton?.setOnClickListener {
            showNoNetwork = false
            noNetworkLayout?.hide()
            recyclerView?.show()
            // The list is shown again before the refresh. If the reload fails while the list is
            // still empty, the observer brings the no-network layout back.
            refreshArticles()
        }

        // Restore UI state from flags
        if (showNoNetwork) {
            showNoNetwork = true
            noNetworkLayout?.show()
        }

        if (showContentOnCreate) {
            showContentExpired()
        }

        decorationLazy.value?.let { (recyclerView as RecyclerView).addOnScrollListener(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wasOnline = UserSession.isPremium()
        createScope.launch {
            // Context 1 waits loadDelay when pagination is off, then loads only if pagination is
            // on or the fragment is still added.
            fetchArticles(this@BaseArticleListFragment, 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Retry fetching if the last attempt failed
        if (showNoNetwork) {
            resumeScope.launch {
                // Context 2 falls into the else branch of fetchArticles, which checks internet
                // access in the background and then loads with context 3.
                fetchArticles(this@BaseArticleListFragment, fetchContext = 2)
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Unregistering the listener and cancelling the scopes here keep session callbacks and
        // pending coroutines from reaching the fragment after it is destroyed.
        UserSession.sessionListeners.remove(this)
        createScope.cancel()
        resumeScope.cancel()
        refreshScope.cancel()
    }

    // --- Interface Implementations ---

    final override fun onLoggedOut() {
        if (UserSession.isPremium() != wasOnline) {
            refreshArticles()
        }
    }

    final override fun onLoggedIn() {
        if (UserSession.isPremium() != wasOnline) {
            refreshArticles()
        }
    }

    final override fun onUserLoaded(user: User?) {
        if (UserSession.isPremium() != wasOnline) {
            refreshArticles()
        }
    }

    // --- UI Actions & Getters ---

    fun showContentExpired() {
        // The flag is set even when getRubric returns null and no label is shown.
        showContentOnCreate = true
        getRubric()?.let {
            // The key is the path the list was fetched under (see ContentRepository.saveLastFetchDate).
            val path = (if (it.isHome()) it.path else ArticleViewModel.apiPath(it)).removeSuffix("/")
            // When no date has been saved, the default 0L is used and the label shows the time of
            // Date(0).
            val timestamp = PreferenceManager.getDefaultSharedPreferences(getApplicationInstance())
                .getLong("ARTICLE_LAST_FETCH_DATE_--PATH--".replace("--PATH--", path), 0L)

            contentExpiredText?.let { tv ->
                val label = getString(R.string.content_expired)
                val date = Date(timestamp)
                val calendar = Calendar.getInstance()
                calendar.time = date
                // Example: 5 March at 14:30 formats as "05 --MONTH-- à 14:30", and the placeholder
                // is then replaced by monthName(2), because Calendar.MONTH counts from 0.
                val formatted = SimpleDateFormat("dd '--MONTH-- \u00e0' HH':'mm", Locale.getDefault()).format(date)
                tv.text = "$label ${formatted.replace("--MONTH--", monthName(calendar.get(Calendar.MONTH)))}"
            }
            contentExpiredText?.show()
        }
    }

    open fun isPaginationEnabled(): Boolean = paginationEnabled

    open fun enablePagination() {
        paginationEnabled = true
    }

    override fun onRefresh() {
        refreshArticles()
    }

    fun refreshArticles() {
        refreshScope.launch {
            loadArticles(this@BaseArticleListFragment, 2)
        }
    }

    fun setupList() {
        enablePagination()
        swipeRefresh?.setOnRefreshListener(this@BaseArticleListFragment)
        recyclerView?.itemAnimator = null

        // The adapter survives view recreation. Only the first call creates it, and later calls
        // attach the same adapter to the new RecyclerView.
        if (adapter == null) {
            adapter = VerticalItemAdapter(SummarySearchPresenterHolder(7, this@BaseArticleListFragment))
        }

        recyclerView?.adapter = adapter
    }

    override fun clickOnBottomBar() {
        // Scroll to top or refresh
        super.clickOnBottomBar()
        (recyclerView?.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                refreshArticles()
            } else if (!layoutManager.isSmoothScrolling) {
                layoutManager.startSmoothScroll(getSmoothScroller().apply { targetPosition = 0 })
            }
        }
    }

    /**
     * Opens the article pager on [article]; it swipes through the articles of this list.
     */
    fun onArticleClick(article: Article) {
        // Items without a listArticle are skipped, so the pager receives only articles and the
        // position passed below counts among them.
        val articles = adapter?.items.orEmpty().mapNotNull { it.listArticle }
        // The list is handed over through a static field rather than the intent, so it has to be
        // set before startActivity.
        ArticlePagerActivity.pendingArticles = articles
        // indexOf gives -1 when the article is not in the list, and coerceAtLeast turns that into
        // 0.
        startActivity(Intent(requireContext(), ArticlePagerActivity::class.java)
            .putExtra("EXTRA_POSITION", articles.indexOf(article).coerceAtLeast(0))
            .putExtra("PARENT_RUBRIC", getRubric()?.title))
    }

    /**
     * Called by resultObserver on each FetchSuccess with the result's items and its first and
     * update flags.
     */
    abstract fun showArticles(articles: List<VerticalItemView>, first: Boolean, update: Boolean)
}
