/*
 * Hosts a horizontally paged issue reader with a bottom sheet that holds the zalnoLix panel.
 * onCreate builds a ReaderViewModel from the reader session and the stored display mode, and
 * onCreateView binds the layout by hand and attaches a BottomSheetBehavior to that panel.
 * onViewCreated then either loads a cover bitmap with Glide or calls setupViews directly.
 * setupViews wires the pager, both panel recyclers, the listeners and the view-model observers.
 * updateSheetState is the single toggle for the app bar, the articles indicator and the sheet, and
 * openArticle and updatePrintButton both depend on the sheet state it leaves behind.
 */
package app.reader.article2

import action.ClickAction
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.article3.ArticlesFragment
import app.pagerender.PdfPageRenderer as AssetsRepository
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings
import com.evdarix.onereader.audio.updateAudioPlayerBottomMargin
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ldf.elle.view.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.animateBackgroundTintChange
import com.evdarix.onereader.utils.animateBottomMargin
import com.evdarix.onereader.utils.animateTextColorChange
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.reduceDragSensitivityOnce
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateToTop
import config.AppConfig
import tiling.TileLoadContinuation as CoverImageCallback
import databinding.ArticleTopBarBinding
import databinding.ContentBinding
import delegate.LifecycleObserverDelegate
import helper.FragmentHelper
import imageloading.BitmapRequestListener
import app.summary.SummaryCallbacks
import java.util.Timer
import app.reader2.PrintState
import app.reader2.PrintStates
import app.reader2.ReaderViewModel
import app.reader2.ReaderViewModelFactory
import app.reader2.onViewsReady
import app.reader2.printStateLive
import app.account.ObserverWrapper
import app.zalnolix.ZalnoLixAdapter
import app.zalnolix.PageZoomAdapter
import sheet.BottomSheetHelper
import feature.summary.MiniSummaryAdapter as SummaryAdapter
import timer.ReaderTimerTask
import reader.ui.ReaderDialogFragment
import app.util.getAppPreferences
import app.util.isTablet
import app.util.setWindowInsetsListener

/**
 * Most view work goes through the nullable binding, so methods that need it return early between
 * onDestroyView and the next onCreateView.
 */
class ReaderFragment : ReaderDialogFragment() {

    companion object

    /**
     * Holds the last argument passed to updateSheetState; true means the sheet was hidden and the
     * app bar translated, so callers pass !topBarHidden to toggle.
     */
    var topBarHidden = false
    /**
     * Set together with pendingArticle when openArticle is called while the sheet is not hidden;
     * both are cleared when openArticle runs with the sheet hidden.
     */
    var articleSelected = false
    var isActive = false
    var isAnimating = false
    var pendingArticle: IArticle? = null
    /**
     * When non-empty, onViewCreated loads the cover through Glide instead of calling setupViews
     * straight away.
     */
    var imageUrl: String? = null
    var coverBitmap: Bitmap? = null
    /**
     * Converted with toString into the cover view's ConstraintLayout dimensionRatio.
     */
    var aspectRatio: Float? = null
    /**
     * Assigned in setupViews; reading it earlier throws UninitializedPropertyAccessException, and
     * the same holds for layoutManager.
     */
    lateinit var scrollListener: PageScrollListener
    var binding: ArticleTopBarBinding? = null
    var centerLayoutManager: CenterLayoutManager? = null
    var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    var bottomSheetHelper: BottomSheetHelper? = null
    /**
     * While true, updatePrintButton keeps the print button gone whatever the other conditions are.
     */
    var isPrinting = false
    var viewModel: ReaderViewModel? = null
    var assetsRepository: AssetsRepository? = null
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Attached to the pages recycler in setupViews so a fling settles on a single page.
     */
    val snapHelper = PagerSnapHelper()
    var shouldAnimate = true
    val delayMillis = 1000L
    var isPaused = true
    /** True once the pages have been laid out for the reader; until then a loaded issue blinks the page. */
    var isLayoutReady = false
    /** Set once the reader session dialog has been shown from this fragment. */
    var started = false
    /**
     * The three adapters are created lazily on first access by ReaderPanelFactory with distinct
     * indices; this cast is non-nullable, while the two below accept null and the recyclers then
     * get no adapter.
     */
    val pagesAdapter: PageZoomAdapter by lazy { ReaderPanelFactory(this, 0)() as PageZoomAdapter }
    /**
     * Set as the adapter of the mini summary recycler in setupViews, and queried in
     * onConfigurationChanged for the position to scroll back to.
     */
    val miniSummaryAdapter: ZalnoLixAdapter? by lazy { ReaderPanelFactory(this, 1)() as ZalnoLixAdapter? }
    val zalnoLixAdapter: SummaryAdapter? by lazy { ReaderPanelFactory(this, 2)() as SummaryAdapter? }
    /**
     * Default vertical orientation; setupViews gives it to zalnoLixRecycler together with
     * zalnoLixAdapter.
     */
    val zalnoLixLayoutManager = LinearLayoutManager(context)
    val fragmentHelper = FragmentHelper(1, this)
    val mainHandler = Handler(Looper.getMainLooper())
    val layoutRunnable = ReaderRunnable(this, 1)
    /**
     * Supplied by LifecycleObserverDelegate from two ReaderPanelFactory values, so it is only
     * built when first read.
     */
    private val readerLifecycleObserver: ForegroundBackgroundLifecycleObserver by LifecycleObserverDelegate(
        ReaderPanelFactory(this, 4),
        ReaderPanelFactory(this, 5)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The session may not be available yet; the fragment then stays without a view model
        val readerSession = try {
            getReaderSession()
        } catch (e: Throwable) {
            null
        }
        if (readerSession != null) {
            val context = requireContext()
            val prefs = context.getAppPreferences()
            val readerSettings = readerSession.readerSettings
            // The stored display mode wins; with no stored value, the default derived from the
            // session's reader settings is used as a string.
            val displayModeData = prefs.getString(
                SharedPrefKeys.DISPLAY_CONFIG.key,
                DisplayMode.defaultFrom(readerSettings).toString()
            )
            // valueOf throws IllegalArgumentException if the stored string is not an enum constant
            // name; a null string falls back to AUTO.
            val displayMode = displayModeData?.let { DisplayMode.valueOf(it) } ?: DisplayMode.AUTO

            // Keyed on this fragment's viewModelStore, so the same view model is returned after a
            // configuration change and the factory only runs when none exists yet.
            val readerViewModel = ViewModelProvider(
                viewModelStore,
                ReaderViewModelFactory(readerSession, displayMode)
            )[ReaderViewModel::class.java]
            viewModel = readerViewModel
            // distinctUntilChanged drops repeated equal states; the observer uses the fragment as
            // owner, not viewLifecycleOwner, so it outlives view recreation.
            readerViewModel.loadingState.distinctUntilChanged()
                .observe(this, ObserverWrapper(ReaderObserver(this, 4), 5))
            assetsRepository = readerSession.assetsRepository
            // Pushes the current configuration once; later changes arrive through
            // onConfigurationChanged.
            viewModel?.onConfigurationChanged(requireContext().resources.configuration)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each required child is then looked up and a missing one throws NullPointerException
        // naming its resource, so layout changes show up here at inflation.
        val view = inflater.inflate(R.layout.reader_fragment, container, false)
        val appBarSpace = ViewBindings.findChildViewById<View>(view, R.id.appBarSpace) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.appBarSpace)}")
        val availableArticles = ViewBindings.findChildViewById(view, R.id.available_articles) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.available_articles)}")
        val availableArticlesArrow = ViewBindings.findChildViewById(view, R.id.available_articles_arrow) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.available_articles_arrow)}")
        val availableOnlyPdf = ViewBindings.findChildViewById(view, R.id.available_only_pdf) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.available_only_pdf)}")
        val coverImage = ViewBindings.findChildViewById(view, R.id.coverImage) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.coverImage)}")
        val fallbackView = ViewBindings.findChildViewById(view, R.id.fallback_view) as OrFallbackView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fallback_view)}")
        val zalnoLix = ViewBindings.findChildViewById<View>(view, R.id.flat_plan) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.flat_plan)}")
        val zalnoLixLayout = zalnoLix as ConstraintLayout
        // These views are looked up inside zalnoLix, not the root view.
        val zalnoLixLine = ViewBindings.findChildViewById(zalnoLix, R.id.flat_plan_line) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${zalnoLix.resources.getResourceName(R.id.flat_plan_line)}")
        val zalnoLixRecycler = ViewBindings.findChildViewById(zalnoLix, R.id.flat_plan_recycler) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${zalnoLix.resources.getResourceName(R.id.flat_plan_recycler)}")
        val miniSummaryRecycler = ViewBindings.findChildViewById(zalnoLix, R.id.mini_summary_recycler) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${zalnoLix.resources.getResourceName(R.id.mini_summary_recycler)}")
        val noArticlesGroupIds = ViewBindings.findChildViewById(zalnoLix, R.id.no_articles_group_ids) as Group? ?: throw NullPointerException("Missing required view with ID: ${zalnoLix.resources.getResourceName(R.id.no_articles_group_ids)}")
        // The no-articles image and text are only checked for presence; the results are not kept.
        ViewBindings.findChildViewById(zalnoLix, R.id.no_articles_image) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${zalnoLix.resources.getResourceName(R.id.no_articles_image)}")
        ViewBindings.findChildViewById(zalnoLix, R.id.no_articles_text) as TextView? ?: throw NullPointerException("Missing required view with ID: ${zalnoLix.resources.getResourceName(R.id.no_articles_text)}")
        val contentBinding = ContentBinding(zalnoLixLayout, zalnoLixLayout, zalnoLixLine, zalnoLixRecycler, miniSummaryRecycler, noArticlesGroupIds)
        ViewBindings.findChildViewById(view, R.id.main_constraint) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.main_constraint)}")
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.or_toolbar) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.or_toolbar)}")
        val orToolbarBinding = OrToolbarBinding.bind(toolbarView)
        val pagesRecyclerView = ViewBindings.findChildViewById(view, R.id.pages_recycler_view) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.pages_recycler_view)}")
        val printButton = ViewBindings.findChildViewById(view, R.id.print_button) as FloatingActionButton? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.print_button)}")

        // The inflated root must be a FrameLayout, otherwise the cast throws ClassCastException.
        val currentBinding = ArticleTopBarBinding(
            root = view as FrameLayout,
            appBarSpace = appBarSpace,
            availableArticles = availableArticles,
            availableArticlesArrow = availableArticlesArrow,
            availableOnlyPdf = availableOnlyPdf,
            coverImage = coverImage,
            fallbackView = fallbackView,
            content = contentBinding,
            orToolbar = orToolbarBinding,
            pagesRecyclerView = pagesRecyclerView,
            printButton = printButton
        )
        binding = currentBinding

        // BottomSheetBehavior.from throws IllegalArgumentException unless zalnoLixLayout is a
        // CoordinatorLayout child carrying a BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from(zalnoLixLayout)
        // The helper and the field share one behavior instance, so state changes made through
        // either are seen by both.
        bottomSheetHelper = BottomSheetHelper(behavior)
        bottomSheetBehavior = behavior

        val root = currentBinding.root
        // Insets are handled by SummaryCallbacks, which receives both the new binding and this
        // fragment.
        root.setWindowInsetsListener(SummaryCallbacks(6, currentBinding, this))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resets the audio player margin and, for hosts implementing ORAudioPlayerInteractor,
        // switches its display mode before any reader content is shown.
        requireActivity().updateAudioPlayerBottomMargin(0)

        val hostActivity = requireActivity()
        if (hostActivity is ORAudioPlayerInteractor) {
            hostActivity.updateAudioPlayerDisplayMode(true)
        }

        binding?.let {
            // With a cover URL, the cover is sized from aspectRatio and loaded first; setupViews
            // is not called on this path in this method.
            if (imageUrl?.isNotEmpty() == true) {
                val coverImage: View = it.coverImage
                val constraintLayoutParams = coverImage.layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParams.dimensionRatio = aspectRatio.toString()
                coverImage.layoutParams = constraintLayoutParams

                // Shared-element transitions pair views by transition name, so this name links the
                // cover to the entering transition.
                coverImage.transitionName = "oneReaderImageTransition"

                // Requests a bitmap at the view's current width and height; the result goes to the
                // BitmapRequestListener wrapping the cover callback, and the returned target is
                // not kept.
                Glide.with(requireActivity().baseContext)
                    .asBitmap()
                    .load(imageUrl)
                    .override(coverImage.width, coverImage.height)
                    .listener(BitmapRequestListener(1, CoverImageCallback(1, this, coverImage)))
                    .submit()
            } else {
                // Without a cover, a landscape-only session locks the orientation, the postponed
                // enter transition resumes and the views are set up immediately.
                val readerSettings = getReaderSession()?.readerSettings
                if (readerSettings != null && readerSettings.isLandscapeOnly) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                activity?.startPostponedEnterTransition()
                setupViews()
            }
            // Added in both branches, but only when the window has a shared-element enter
            // transition.
            activity?.window?.sharedElementEnterTransition?.addListener(ReaderTransitionListener(this))
        }

        // Runs after either branch, so the fallback view shows its progress bar until something
        // hides it.
        showLoading()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the delegated lifecycle observer
        readerLifecycleObserver
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Scroll listeners hold this fragment, so they are removed before the binding is dropped.
        binding?.pagesRecyclerView?.clearOnScrollListeners()
        binding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val landscape: Boolean = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding?.let {
            // Re-scrolls the mini summary to the adapter's position for a null page, or to 0 when
            // there is no adapter.
            it.content.miniSummaryRecycler.scrollToPosition(miniSummaryAdapter?.positionOfPage(null) ?: 0)
        }
        // Only a half-expanded sheet on a non-tablet that is turning to landscape posts a
        // ReaderRunnable, 300 ms later on the main looper.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            val context = requireContext()
            if (!context.isTablet() && landscape) {
                Handler(Looper.getMainLooper()).postDelayed(ReaderRunnable(this, 0), 300L)
            }
        }
        // Forwarded last, after the view adjustments above.
        viewModel?.onConfigurationChanged(newConfig)
    }

    fun setupViews() {
        binding?.let {
            val pagesRecycler: RecyclerView = it.pagesRecyclerView
            // Each call of setupViews adds another scroll listener and re-attaches the snap
            // helper, and onDestroyView clears all scroll listeners.
            pagesRecycler.reduceDragSensitivityOnce()
            snapHelper.attachToRecyclerView(pagesRecycler)
            // A new horizontal manager per call; pages run left to right because reverseLayout is
            // false.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            scrollListener = PageScrollListener(this)
            // With a cache size of 0, pages that scroll off go straight to the recycled pool and
            // are rebound when they come back.
            pagesRecycler.setItemViewCacheSize(0)
            pagesRecycler.setLayoutManager(layoutManager)
            pagesRecycler.setAdapter(pagesAdapter)
            pagesRecycler.addOnScrollListener(scrollListener)
        }

        binding?.let {
            val printButton: FloatingActionButton = it.printButton
            val toolbar: OrToolbarBinding = it.orToolbar
            // ReaderClickListener indices 0 to 3 route the close, summary, available-articles and
            // print taps back to this fragment.
            toolbar.closeButton.setOnClickListener(ReaderClickListener(this, 0))
            toolbar.summaryButton.setOnClickListener(ReaderClickListener(this, 1))
            it.availableArticles.setOnClickListener(ReaderClickListener(this, 2))

            printButton.setExpanded(true)

            val readerSettings = viewModel?.session?.readerSettings
            // The print listener and the page-state observer exist only when the session's reader
            // settings enable printing.
            if (readerSettings != null && readerSettings.isPrintEnabled) {
                printButton.setOnClickListener(ReaderClickListener(this, 3))
                viewModel?.pageStateLive?.observe(viewLifecycleOwner, ObserverWrapper(ReaderObserver(this, 0), 5))
            }
        }

        binding?.let {
            // Touch listeners with indices 0 to 3 cover the toolbar, zalnoLixRecycler, the app bar
            // space and zalnoLixLayout.
            it.orToolbar.root.setOnTouchListener(ReaderTouchListener(this, 0))
            it.content.zalnoLixRecycler.setOnTouchListener(ReaderTouchListener(this, 1))
        }

        binding?.let {
            val content: ContentBinding = it.content
            // Kept in centerLayoutManager so other code can reach the manager that drives the mini
            // summary recycler.
            val manager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            centerLayoutManager = manager
            val miniSummaryRecycler: RecyclerView = content.miniSummaryRecycler
            val zalnoLixRecycler: RecyclerView = content.zalnoLixRecycler
            miniSummaryRecycler.setLayoutManager(manager)
            // With no item animator, item updates are applied without change animations.
            miniSummaryRecycler.setItemAnimator(null)
            miniSummaryRecycler.setAdapter(miniSummaryAdapter)
            // The image loader is set after the adapter is attached and captures the current
            // binding.
            miniSummaryAdapter?.imageLoader = AppConfig(1, this, it)
            zalnoLixRecycler.setLayoutManager(zalnoLixLayoutManager)
            zalnoLixRecycler.setAdapter(zalnoLixAdapter)
        }

        binding?.let {
            it.content.zalnoLixRoot.setOnClickListener(ClickAction(3))
            it.appBarSpace.setOnTouchListener(ReaderTouchListener(this, 2))
            it.content.zalnoLixLayout.setOnTouchListener(ReaderTouchListener(this, 3))
        }

        viewModel?.onViewsReady()
        // On first setup topBarHidden is false, so this passes true and the sheet ends up hidden
        // with the app bar translated.
        updateSheetState(!topBarHidden)

        // Both observers are bound to viewLifecycleOwner, so they stop with the view.
        viewModel?.errorState?.observe(viewLifecycleOwner, ObserverWrapper(ReaderObserver(this, 3), 5))

        viewModel?.printStateLive?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner, ObserverWrapper(ReaderObserver(this, 5), 5))
    }

    fun showError(error: ReaderError, retryAction: ReaderPanelFactory?) {
        // Only ProductError is shown in place; every other error is posted back into loadingState
        // for the observer registered in onCreate.
        val currentBinding = binding ?: return
        if (error is ReaderError.ProductError) {
            currentBinding.coverImage.hide()
            // Passing true hides the sheet, because updateSheetState treats true as hidden.
            updateSheetState(expand = true)
            val title = getString(error.titleStringRes)
            // messageStringRes is asserted non-null, so a ProductError without a message resource
            // throws here.
            val message = getString(error.messageStringRes!!)
            currentBinding.fallbackView.showPopIn(
                title,
                message,
                error.drawableRes,
                retryAction,
                ReaderPanelFactory(this, 6)
            )
            return
        }
        // postValue delivers on the main thread later, and the distinctUntilChanged observer skips
        // it if it equals the current state.
        viewModel?.loadingState?.postValue(error)
    }

    /** A tap on a page shows or hides the toolbar and the flat plan. */
    fun onPagesViewClicked() {
        updateSheetState(!topBarHidden)
    }

    fun showLoading() {
        val currentBinding = binding ?: return
        // Shows the fallback container in its loading form: the pop-in is hidden and the progress
        // bar is shown.
        val fallback = currentBinding.fallbackView
        fallback.show()
        fallback.binding.fallbackPopinView.hide()
        fallback.binding.fallbackProgressBar.show()
    }

    fun goToPage(page: Int, smooth: Boolean) {
        // The view model maps the page number to a display index; the recycler jumps there first,
        // then the view model is asked to go to the same index with the smooth flag.
        val currentBinding = binding ?: return
        viewModel?.setPageNumber(page)
        // Without a view model this jumps to index 0.
        currentBinding.pagesRecyclerView.scrollToPosition(viewModel?.getDisplayPageIndex() ?: 0)
        viewModel?.let { it.goToPage(it.getDisplayPageIndex(), smooth) }
    }

    fun updatePrintButton() {
        // All four conditions must hold; for example, printing enabled, not printing, sheet
        // collapsed and state DONE shows the button, while a hidden sheet hides it.
        val printEnabled = viewModel?.session?.readerSettings?.isPrintEnabled ?: false
        val printState = viewModel?.pageStateLive?.value as PrintState?
        val isPdfPage = printState == PrintStates.DONE

        val isSheetCollapsed: Boolean = bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
        val shouldShowPrintButton = printEnabled && !isPrinting && isSheetCollapsed && isPdfPage

        if (shouldShowPrintButton) {
            binding?.printButton?.animateAlpha(1f)
            binding?.printButton?.visibility = View.VISIBLE
        } else {
            // Fades to 0 with a zero duration and then goes GONE at once, so there is no visible
            // fade-out.
            binding?.printButton?.animateAlpha(0f, 0L)
            binding?.printButton?.visibility = View.GONE
        }
    }

    fun openArticle(article: IArticle) {
        // Only a hidden sheet opens the article right away; otherwise the sheet is toggled and the
        // article is remembered as pending.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
            // Throws when the host activity is not a OneReaderActivity.
            if (activity !is OneReaderActivity) {
                throw Exception("Parent Activity should Be OneReaderActivity")
            }
            val readerActivity: OneReaderActivity = activity as OneReaderActivity
            // Releases any landscape lock set in onViewCreated before the article screen appears.
            readerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            val session = readerActivity.readerSession

            // The session's reader listener can veto opening; a missing session or listener counts
            // as consent.
            val shouldOpenArticle = session?.readerListener?.shouldOpenArticle(readerActivity, article) ?: true
            if (shouldOpenArticle) {
                val fragmentManager = readerActivity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.or_bottom_to_top_enter_animation,
                    0,
                    0,
                    R.anim.or_top_to_bottom_exit_animation
                )
                val articlesFragment = ArticlesFragment()
                articlesFragment.article = article
                // Added on top of the reader rather than replacing it, with a back stack entry so
                // back returns to the reader.
                transaction.add(R.id.oneReaderContainer, articlesFragment, ArticlesFragment::class.java.name)
                transaction.addToBackStack(ArticlesFragment::class.java.name)
                transaction.commit()
            }

            // Cleared whether or not the listener allowed the article to open.
            pendingArticle = null
            articleSelected = false
            return
        }

        // With the sheet collapsed, topBarHidden is false, so this call hides the sheet before the
        // article is stored.
        updateSheetState(!topBarHidden)
        pendingArticle = article
        articleSelected = true
    }

    fun updateSheetState(expand: Boolean) {
        val currentBinding: ArticleTopBarBinding = binding ?: return

        // True hides the sheet and translates the app bar; false collapses the sheet and shows the
        // panel root.
        topBarHidden = expand
        val appBar: AppBarLayout = currentBinding.orToolbar.appBar
        appBar.translateToTop(topBarHidden)

        binding?.let {
            val zalnoLixRoot: View = it.content.zalnoLixRoot
            val availableArticles: TextView = it.availableArticles
            val availableArticlesArrow: AppCompatImageView = it.availableArticlesArrow

            if (topBarHidden) {
                // The indicator only animates when articles are available and the panel root is
                // visible.
                if (viewModel?.hasAvailableArticles == true && zalnoLixRoot.visibility == View.VISIBLE) {
                    // Both margins come from view tags set elsewhere and must be Int values; for
                    // example, 16 and 24 animate the bottom margin to 40.
                    val marginBottom: Int = availableArticles.getTag(R.id.tagMarginBottom) as Int
                    val marginBottomEdged: Int = availableArticles.getTag(R.id.tagMarginBottomEdged) as Int
                    availableArticles.animateBottomMargin(marginBottomEdged + marginBottom)
                    availableArticles.alpha = 1f
                    availableArticles.animateBackgroundTintChange(
                        R.color.available_articles_indicator_start_bg_color,
                        R.color.available_articles_indicator_end_bg_color,
                        true
                    )
                    availableArticles.animateTextColorChange(
                        R.color.available_articles_indicator_start_text_color,
                        R.color.available_articles_indicator_end_text_color,
                        true
                    )
                    availableArticlesArrow.animateAlpha(1f)
                }
                // A behavior that is not hideable does not go to STATE_HIDDEN, so isHideable is
                // set before the state.
                bottomSheetBehavior?.isHideable = true
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                if (viewModel?.hasAvailableArticles == true) {
                    // Collapsing animates back to the plain tagged margin and reverses the colour
                    // animations.
                    val marginBottom: Int = availableArticles.getTag(R.id.tagMarginBottom) as Int
                    availableArticles.animateBottomMargin(marginBottom)
                    availableArticles.animateBackgroundTintChange(
                        R.color.available_articles_indicator_start_bg_color,
                        R.color.available_articles_indicator_end_bg_color,
                        false
                    )
                    availableArticles.animateTextColorChange(
                        R.color.available_articles_indicator_start_text_color,
                        R.color.available_articles_indicator_end_text_color,
                        false
                    )
                    availableArticlesArrow.animateAlpha(0f)
                }
                // Made non-hideable so the collapsed sheet cannot be dragged away.
                bottomSheetBehavior?.isHideable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                zalnoLixRoot.show()
            }
        }

        // Each call creates a new Timer, and ReaderTimerTask runs after 100 ms on that Timer's
        // background thread, not on the main thread.
        Timer().schedule(ReaderTimerTask(4, this), 100L)
    }
}
