/*
 * Shows a reader session's articles in a full-screen dialog, with a horizontal strip of rubrics
 * above a vertical list of articles, both fed by a SummaryViewModel built in onCreate.
 * onCreateView binds the required child views by hand into a ReaderBinding. onViewCreated then
 * starts the enter animation, requests the product, wires the toolbar, search and both lists, and
 * observes loading, articles and filtered articles. A loading change refills both lists with
 * loading items, and the first non-empty article list selects rubric 0, after which filtered
 * articles replace those items. onDestroyView clears binding, so every callback that reaches the
 * views checks it for null first.
 */
package app.reader3

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnNextLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.viewbinding.ViewBindings
import app.article3.ArticlesFragment
import app.binding.ReaderBinding
import app.multikind.BookmarkCallback
import app.pagerender.PdfPageRenderer as AssetsRepository
import search.SummaryLoadingItem as ArticleToolbarState
import app.rubricitems.LoadingRubricItem as RubricToolbarState
import app.summary.SummaryViewModel
import app.summary.SummaryViewModelFactory
import feature.summary.ArticleAdapter
import feature.summary.RubricAdapter
import feature.summary.DiffCallbackFactory
import app.search.RubricItem
import search.SummarySearchPresenterHolder
import app.util.getAppPreferences
import app.util.SearchIconTinter
import app.util.setWindowInsetsListener
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import com.evdarix.onereader.utils.animateEnterAlpha
import com.evdarix.onereader.utils.animateExitAlpha
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateFromLeftToRight
import com.evdarix.onereader.utils.translateFromRightToLeft
import reader.ui.ReaderDialogFragment

class SummaryFragment : ReaderDialogFragment() {

    var currentArticle : IArticle? = null
    /**
     * Written to the saved state under "currentArticlesPosition" and read back in onCreate;
     * selectRubric sets it to 0 when resetPosition is set.
     */
    var currentArticlesPosition : Int = 0
    /**
     * One-shot flag: the next selectRubric call zeroes currentArticlesPosition and clears this
     * flag.
     */
    var resetPosition : Boolean = false
    var product: Product? = null
    var summaryViewModel : SummaryViewModel? = null
    var binding : ReaderBinding? = null
    /**
     * handleBackPress returns this value, so while it is false, Back and Escape neither animate
     * nor close the dialog.
     */
    var dismissible : Boolean = true
    /**
     * Set when the exit animation starts, so a second Back or Escape during the slide-out cannot
     * start the animation again.
     */
    var exiting : Boolean = false
    /**
     * Found in onCreate by class-name tag in the parent fragment manager; it is null when absent,
     * and its presence sets the view model's isFromArticle flag.
     */
    var articleFragment : ArticlesFragment? = null
    var summaryFragment : app.reader.article2.ReaderFragment? = null
    var assetsRepository: AssetsRepository? = null

    /**
     * The lazy adapters, layout managers and animator are created on first access and kept for the
     * fragment's lifetime, not per view.
     */
    internal val rubricsAdapter : RubricAdapter by lazy { RubricAdapter(DiffCallbackFactory.rubricCallback()) }
    internal val articlesAdapter : ArticleAdapter by lazy { ArticleAdapter(DiffCallbackFactory.filterListCallback()) }
    private val rubricsLayoutManager : CenterLayoutManager by lazy { CenterLayoutManager(context, RecyclerView.HORIZONTAL, false) }
    private val articlesLayoutManager by lazy { LinearLayoutManager(context) }
    val articlesItemAnimator : DefaultItemAnimator by lazy { DefaultItemAnimator() }

    // Fills both lists with placeholder items styled with the current display mode
    fun populateAdapters(isPlaceholder: Boolean) {
        // Does nothing while no view is bound.
        val binding = binding ?: return

        binding.rubricsRecycler.suppressLayout(true)
        // (0..30) builds 31 items per list. Layout stays frozen while they are swapped in; the rubric
        // list is released once its items are committed, and the articles list is released when
        // filtered articles arrive. With no view model, null is
        // submitted and the list is cleared.
        rubricsAdapter.submitList(summaryViewModel?.let { viewModel -> (0..30).map { RubricToolbarState(isPlaceholder).apply { displayMode = viewModel.displayMode } } }) {
            this.binding?.rubricsRecycler?.suppressLayout(false)
        }
        binding.articlesRecycler.suppressLayout(true)
        articlesAdapter.submitList(summaryViewModel?.let { viewModel -> (0..30).map { ArticleToolbarState(isPlaceholder).apply { displayMode = viewModel.displayMode } } })
    }

    companion object {

        @JvmStatic
        fun hideArticles(fragment: SummaryFragment) {
            val binding = fragment.binding ?: return
            binding.articlesRecycler.also { recyclerView ->
                binding.rubricsRecycler.isGone = true
                recyclerView.isGone = true
                recyclerView.itemAnimator = null
            }
        }

        @JvmStatic
        fun bookmarkArticle(fragment: SummaryFragment, article: IArticle) {
            fragment.summaryViewModel?.let {
                val articleListener = it.session.readerListener
                articleListener?.onArticleBookMarkClicked(article, false, BookmarkCallback(it, article))
            }
        }

        @JvmStatic
        fun showSearchView(fragment: SummaryFragment) {
            fragment.binding?.apply {
                toolbar.searchView.isVisible = true
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.ORFullScreenDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The position is restored only when the key is present; otherwise it keeps its default of
        // 0.
        savedInstanceState?.let { savedState ->
            if (savedState.containsKey("currentArticlesPosition")) {
                currentArticlesPosition = savedState.getInt("currentArticlesPosition")
            }
        }

        val context = requireContext()
        val appPreferences = context.getAppPreferences()

        assetsRepository = getReaderSession()?.assetsRepository
        articleFragment = parentFragmentManager.findFragmentByTag(ArticlesFragment::class.java.name) as ArticlesFragment?
        summaryFragment = parentFragmentManager.findFragmentByTag(app.reader.article2.ReaderFragment::class.java.name) as app.reader.article2.ReaderFragment?

        val session = getReaderSession() ?: return
        // Without a session or repository, summaryViewModel stays null, so every later
        // summaryViewModel?. call does nothing and populateAdapters submits null lists.
        val repository = assetsRepository ?: return
        val searchProvider = session.searchProvider
        val isFromArticle = articleFragment != null
        val defaultLabel = requireContext().getString(R.string.or_summary_all_rubric)
        val factory = SummaryViewModelFactory(session, repository, searchProvider, appPreferences, isFromArticle, defaultLabel)
        // Scoped to this dialog's own viewModelStore, so the same view model is returned after
        // recreation and the factory is only used the first time.
        summaryViewModel = ViewModelProvider(viewModelStore, factory)[SummaryViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.or_summary_fragment, container, false)
        // Holds the ID of the view being looked up, so the exception below names the first absent
        // view; for example, a missing emptyView reports R.id.emptyView's resource name.
        var missingId = R.id.appBarSpace
        val appBarSpace = ViewBindings.findChildViewById<View>(view, missingId)
        if (appBarSpace != null) {
            missingId = R.id.articles_recycler
            val articlesRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (articlesRecycler != null) {
                missingId = R.id.emptyView
                val emptyView = ViewBindings.findChildViewById<SummarySearchEmptyView>(view, missingId)
                if (emptyView != null) {
                    missingId = R.id.rubrics_recycler
                    val rubricsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (rubricsRecycler != null) {
                        missingId = R.id.summary_constraint
                        val summaryConstraint = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                        if (summaryConstraint != null) {
                            missingId = R.id.toolbar
                            val toolbarView = ViewBindings.findChildViewById<View>(view, missingId)
                            if (toolbarView != null) {
                                val toolbar = OrToolbarBinding.bind(toolbarView)
                                missingId = R.id.transparent_background
                                val transparentBackground = ViewBindings.findChildViewById<View>(view, missingId)
                                if (transparentBackground != null) {
                                    // Throws ClassCastException if the layout's root is not a
                                    // FrameLayout.
                                    val root = view as FrameLayout
                                    val binding = ReaderBinding(root, appBarSpace, articlesRecycler, emptyView, rubricsRecycler, summaryConstraint, toolbar, transparentBackground)
                                    this.binding = binding
                                    root.setWindowInsetsListener(SummaryInsets(binding))
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls onReadingStart on the article fragment's view model, if there is one, before the
        // binding is dropped.
        articleFragment?.viewModel?.onReadingStart()

        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val position = currentArticlesPosition
        outState.putInt("currentArticlesPosition", position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // The panel slides in from the right while the background fades in; handleBackPress
            // plays the reverse.
            summaryConstraint.translateFromRightToLeft()
            transparentBackground.animateEnterAlpha()
        }

        summaryViewModel?.apply {
            // Product loading reports back through populateProduct or onError; the empty view's
            // retry action makes the same request.
            session.productRepository.getProduct(this::populateProduct, this::onError)
        }

        binding?.apply {
        val data = emptyView
        val toolbarBinding = toolbar
        // Without a search provider only the search button is hidden; with one, the summary button
        // is hidden and search is set up.
        if (getReaderSession()?.searchProvider == null) {
            toolbarBinding.searchButton.hide()
        } else {
            toolbarBinding.summaryButton.hide()

            val displayMode = summaryViewModel?.displayMode ?: DisplayMode.AUTO
            data.displayMode = displayMode
            toolbarBinding.searchView.setDisplayMode(displayMode)
            // Every search state emission hides both the rubric and article lists.
            summaryViewModel?.searchState?.observe(viewLifecycleOwner) { hideArticles(this@SummaryFragment) }
            // If a search state already exists, for example after recreation, its query is put
            // back into the search view.
            summaryViewModel?.searchState?.value?.let { toolbarBinding.searchView.setSearchedText(it.query) }
            toolbarBinding.searchView.bindListeners()
            toolbarBinding.searchView.setOnSummarySearchListener(SummarySearchPresenterHolder(this@SummaryFragment))
            toolbarBinding.searchButton.apply {
                show()
                imageTintList = SearchIconTinter.tint(displayMode, requireContext())
                setOnClickListener { SummaryFragment.showSearchView(this@SummaryFragment) }
            }
            data.setOnRetry {
                summaryViewModel?.apply {
                    session.productRepository.getProduct(this::populateProduct, this::onError)
                }
            }
        }
    }

        binding?.apply {
            toolbar.closeButton.setOnClickListener {
                close()
            }
        }

        binding?.apply {
            transparentBackground.setOnClickListener {
                close()
            }
        }

        binding?.apply {
            articlesRecycler.apply {
                layoutManager = articlesLayoutManager
                setItemAnimator(articlesItemAnimator)
                adapter = articlesAdapter
                addOnScrollListener(SummaryScrollListener(this@SummaryFragment))
                // Touching the list takes focus from the search view; returning false lets the
                // list still handle the touch and scroll.
                setOnTouchListener { _, _ ->
                    toolbar.searchView.clearFocus()
                    false
                }
            }
            rubricsRecycler.apply {
                layoutManager = rubricsLayoutManager
                adapter = rubricsAdapter
            }
        }

        // distinctUntilChanged keeps a repeated loading value from rebuilding the loading items.
        summaryViewModel?.loading?.distinctUntilChanged()?.observe(viewLifecycleOwner) { isLoading ->
            populateAdapters(isLoading)
        }

        summaryViewModel?.articles?.distinctUntilChanged()?.observe(viewLifecycleOwner) { articles ->
            val binding = binding ?: return@observe
            if (articles.isNotEmpty()) {
                binding.emptyView.isGone = true
                // Waits for the panel's next layout before calling selectRubric, which reads
                // rubricsAdapter.currentList at index 0 and at the previous selection.
                binding.summaryConstraint.doOnNextLayout {
                    selectRubric(0)
                }
            }
        }

        // The filtered list is only followed when no search is active
        if (summaryViewModel?.searchState?.value == null) {
            // The search state is checked once, here; a search started later does not remove this
            // observer.
            summaryViewModel?.filteredArticles?.observe(viewLifecycleOwner) { articles ->
                val binding = binding ?: return@observe
                // Releases the layout suppression that populateAdapters put on the article list.
                binding.articlesRecycler.suppressLayout(false)
                // Each article becomes an item whose dismiss action runs ArticleLambda with 0 and
                // whose click runs it with 1; the !! cannot fail here because this list comes from
                // the view model itself.
                articlesAdapter.submitList(articles.map { article -> summaryViewModel!!.toArticleItem(article).apply { onDismiss = { ArticleLambda(this@SummaryFragment, article, 0).invoke() }; onClick = { ArticleLambda(this@SummaryFragment, article, 1).invoke() } } })
                binding.emptyView.isVisible = articles.isEmpty()
            }
        }

        dialog?.apply {
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK,
                        KeyEvent.KEYCODE_ESCAPE -> {
                            return@setOnKeyListener handleBackPress()
                        }
                        else -> return@setOnKeyListener false
                    }
                }

                false
            }
        }
    }

    /**
     * Moves the rubric selection. With selection 2 and index 0, item 2 is unselected, item 0 is
     * selected, both are rebound and selection becomes 0; the same index deselects and reselects
     * one item. Both positions must lie within currentList, and each item there must be a
     * RubricItem, or the lookup or cast throws. The view model is told to filter by the new rubric
     * first.
     */
    fun selectRubric(index : Int) {
        if (resetPosition) {
            currentArticlesPosition = 0
            resetPosition = false
        }

        summaryViewModel?.apply {
            sectionIndex = index
            filterByRubric()
        }

        val lastSelectedPosition = rubricsAdapter.selection
        ((rubricsAdapter.currentList[lastSelectedPosition]) as RubricItem).selected = false
        rubricsAdapter.notifyItemChanged(lastSelectedPosition)
        ((rubricsAdapter.currentList[index]) as RubricItem).selected = true
        rubricsAdapter.notifyItemChanged(index)
        rubricsAdapter.selection = index
        // An offset of 0 puts the chosen rubric at the start edge of the strip.
        rubricsLayoutManager.scrollToPositionWithOffset(index, 0)
    }

    /** Dismisses the summary once its exit animation ends, then opens the article picked in it, if any. */
    fun close() {
        ReaderLambda(this, 0).invoke()
    }

    /**
     * Returns false without animating when not dismissible, leaving the key unconsumed. Returns
     * true without a second animation while already exiting. Otherwise it marks exiting, slides
     * the panel out, calls close when the slide ends and fades the background. With no binding
     * nothing animates, but true is still returned.
     */
    fun handleBackPress(): Boolean {
        if (!dismissible || exiting) {
            return dismissible
        }
        binding?.apply {
            exiting = true
            summaryConstraint.translateFromLeftToRight { close() }
            transparentBackground.animateExitAlpha()
        }
        return dismissible
    }
}
