/*
 * Dispatches LiveData values to reader-screen UI updates on a ReaderFragment, picking one routine
 * by caseId. Routines cover error toasts, the article-count label, product loading and layout,
 * printing, the article list, and page-position changes. Each routine casts the incoming value to
 * the type it expects, so an instance must only observe a source emitting that type. The
 * product-loaded routine registers further ReaderObserver instances for page number and page count
 * on the fragment's view lifecycle. All routines read and mutate shared fragment state: binding,
 * bottomSheetBehavior, viewModel and the summary adapters.
 */
package app.reader.article2

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import app.reader.article.ArticleBoxActionHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show
import app.account.ObserverWrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.indicator.ToolbarLogoListener
import app.reader.pdf.AdapterPageModel
import app.util3.BitmapPrintAdapter
import printing.PrintOrientation
import state.ArticlesLoaded
import state.ArticlesLoading
import state.ArticlesState
import state.PrintReady
import app.reader2.PrintState
import app.reader2.PrintStates
import state.ProductError
import state.ProductLoaded
import state.ProductState
import tutorial.TutorialsFragment
import app.util.getAppPreferences
import app.util.isTablet
import java.util.Timer

/**
 * Function object used as an observer callback; it holds no state of its own beyond the fragment
 * it updates and the case selector fixed at construction.
 */
class ReaderObserver(
    private val fragment: ReaderFragment,
    private val caseId: Int
) : (Any?) -> Unit {
    /**
     * Every branch first checks or reads fragment.binding or the context, so emissions arriving
     * after the view is gone mostly do nothing.
     */
    override fun invoke(p1: Any?) {
        // caseId selects which observed value this instance handles
        when (caseId) {
        // Case 4 receives a ReaderError and shows its message as a short toast using the
        // application context.
        4 -> {
            val error = p1 as ReaderError?
            fragment.context?.applicationContext?.let { appConext ->
                error ?: return@let
                // No toast appears when the error has no string resource or the resolved text is
                // blank.
                error.messageStringRes?.let { stringRes ->
                    appConext.getString(stringRes)
                }?.takeIf { it.isNotBlank() }?.let { errorMessage ->
                    Toast.makeText(appConext, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Case 2 receives the available article count and updates the label and arrow beside the
        // bottom sheet.
        2 -> {
            val pageCount = p1 as Int?
            fragment.binding?.apply {
                // A count of 0 hides both views; for example 3 selects or_articles_plural
                // formatted with 3, while 1 selects or_article_singular.
                if (pageCount != 0) {
                    availableArticles.text = fragment.requireContext().getString(
                        if (pageCount!! > 1) {
                            R.string.or_articles_plural
                        } else {
                            R.string.or_article_singular
                        },
                        pageCount
                    )
                    availableArticles.show()
                    availableArticlesArrow.show()
                    // The label only fades to full opacity while the sheet is settling, hidden or
                    // collapsed; when expanded it keeps its current alpha.
                    if (fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_SETTLING || fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN || fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        availableArticles.animateAlpha(1f)
                    }
                    // The arrow fades in when the sheet is hidden or the zalnoLixRoot panel is not
                    // visible.
                    if (fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN || content.zalnoLixRoot.visibility != View.VISIBLE) {
                        availableArticlesArrow.animateAlpha(1f)
                    }
                } else {
                    availableArticles.hide()
                    availableArticlesArrow.hide()
                }
            }
        }
        // Case 3 receives a ProductState: a loaded product configures the whole reader, an error
        // shows the error panel.
        3 -> {
            val state = p1 as ProductState
            val page = fragment.pagesAdapter
            when (state) {
                is ProductLoaded -> {
                    val product = state.product
                    val fragmentHelper = fragment.fragmentHelper
                    val viewModel = fragment.viewModel
                    val settings = viewModel?.session?.readerSettings

                    fragment.binding?.apply {
                        val recycler = pagesRecyclerView
                        val toolbar = orToolbar
                        fallbackView.hide()
                        val hasArticles = product.hasArticles
                        with(content) {
                            updateSummaryButton(
                                toolbar,
                                fragment.getReaderSession()?.readerSettings?.isSummaryEnabled == true,
                                hasArticles
                            )
                            // With articles, the mini summary is shown and observers for page
                            // number, article index and page count are attached to
                            // viewLifecycleOwner, so they stop with the fragment's view.
                            if (hasArticles) {
                                miniSummaryRecycler.show()
                                noArticlesGroupIds.hide()
                                viewModel?.pageNumberLive?.observe(fragment.viewLifecycleOwner, ObserverWrapper(ReaderObserver(fragment, 1), 5))
                                viewModel?.articleIndexLive?.distinctUntilChanged()?.observe(fragment.viewLifecycleOwner, ObserverWrapper(ArticleBoxActionHandler(1, fragment, ReaderFragment::class.java, "smoothScrollSummary", "smoothScrollSummary(I)V", 0, 4), 5))
                                viewModel?.pageCountLive?.distinctUntilChanged()?.observe(fragment.viewLifecycleOwner, ObserverWrapper(ReaderObserver(fragment, 2), 5))
                            }
                            else {
                                // Without articles the sheet can be hidden but not dragged by the
                                // user.
                                fragment.bottomSheetBehavior?.isHideable = true
                                fragment.bottomSheetBehavior?.isDraggable = false
                                // The viewModel.loading flag lets the no-articles group appear
                                // only while it is false; the first pass sets it to true, so later
                                // passes hide the group.
                                if (viewModel != null && !viewModel.loading) {
                                    noArticlesGroupIds.show()
                                    viewModel.loading = true
                                }
                                else {
                                    noArticlesGroupIds.hide()
                                }
                                availableArticlesArrow.hide()
                                availableArticles.hide()
                                zalnoLixLine.hide()
                            }
                            // When the session has no reader settings, the toolbar title, subtitle
                            // and logo are left untouched.
                            settings?.let {
                                val currentMode = viewModel!!.displayMode
                                toolbar.apply {
                                    title.text = product.title
                                    subtitle.text = product.subtitle ?: ""
                                    val logo = when (currentMode) {
                                        DisplayMode.AUTO -> settings.logo
                                        DisplayMode.LIGHT -> settings.logo
                                        DisplayMode.DARK -> settings.logo
                                    }
                                    // A logo resource from settings takes priority and hides the
                                    // title; otherwise the product's logo URL is loaded with
                                    // Glide, and a null or empty URL hides the logo view.
                                    if (logo != null) {
                                        logoImage.setImageResource(logo)
                                        logoImage.show()
                                        title.hide()
                                    } else {
                                        product.logoImage?.takeIf { it.isNotEmpty() }
                                            ?.let { logoUrl ->
                                                Glide.with(root.context).load(logoUrl).listener(ToolbarLogoListener(this, 1)).into(logoImage)
                                            }
                                            ?: run {
                                                logoImage.hide()
                                            }
                                    }
                                }
                            }

                            // The progress bar's max is the product page count, and it is rotated
                            // 180 degrees for right-to-left products so it fills from the right.
                            toolbar.readingProgress.apply {
                                show()
                                rotation = if (product.direction == PageDirection.RIGHT_TO_LEFT) 180F else 0F
                                max = product.pages.size
                            }
                            // Both layout managers reverse their layout for right-to-left
                            // products, keeping page order consistent with reading direction.
                            fragment.layoutManager.reverseLayout = product.direction == PageDirection.RIGHT_TO_LEFT
                            fragment.zalnoLixLayoutManager.reverseLayout = product.direction == PageDirection.RIGHT_TO_LEFT
                            recycler.layoutManager = fragment.layoutManager
                            fragment.layoutManager.isItemPrefetchEnabled = false
                            fragment.layoutManager.recycleChildrenOnDetach = true
                            page.isDoublePage = viewModel?.doublePage == true
                            page.pageDirection = product.direction
                            // Zoom is off without a viewModel, always on for products without
                            // articles, and otherwise follows the long-press-on-articles setting.
                            page.zoomEnabled = if (viewModel != null) {
                                if (viewModel.productResult.hasArticles) {
                                    viewModel.session?.readerSettings?.shouldEnableLongPressOnArticles!!
                                }
                                else {
                                    true
                                }
                            } else {
                                false
                            }
                            // Each page is wrapped with the current double-page flag, so the
                            // adapter receives the same mode it was just given through
                            // isDoublePage.
                            page.submitList(
                                product.pages.map {
                                    AdapterPageModel(
                                        it,
                                        viewModel?.doublePage == true
                                    )
                                }
                            )
                        }

                        // The cover fades from opaque to transparent over 300 ms; fillAfter keeps
                        // it transparent once the animation ends.
                        coverImage.animation = AlphaAnimation(1F, 0F).apply {
                            duration = 300L
                            fillAfter = true
                            start()
                        }
                        fragment.miniSummaryAdapter?.setSelectedPage(viewModel?.currentPageNumber ?: 0)
                        toolbar.readingProgress.setProgressWithAnimation(viewModel?.currentPageNumber ?: 0)
                        fragment.miniSummaryAdapter?.pageDirection = product.direction
                        fragment.miniSummaryAdapter?.submitList(product.pages)
                        // Scrolls the mini summary to the position the adapter reports for a null
                        // page, defaulting to 0.
                        content.miniSummaryRecycler.scrollToPosition(fragment.miniSummaryAdapter?.positionOfPage(null) ?: 0)
                        // The callback is removed before hideable and the half-expanded ratio
                        // change and added back afterwards, which also keeps fragmentHelper
                        // registered exactly once across repeated ProductLoaded emissions.
                        fragment.bottomSheetBehavior?.removeBottomSheetCallback(fragmentHelper)
                        fragment.bottomSheetBehavior?.isHideable = false
                        // Phones in landscape get a near-zero half-expanded ratio of 0.00001;
                        // tablets and portrait use 0.5.
                        fragment.bottomSheetBehavior?.halfExpandedRatio =
                            if (fragment.requireContext().isTablet().not() && viewModel?.landscape == true) 1e-05F else 0.5F
                        fragment.bottomSheetBehavior?.addBottomSheetCallback(fragmentHelper)
                        recycler.scrollToPosition(viewModel?.getDisplayPageIndex() ?: 0)
                    }
                    // The tutorial opens only when settings allow it, the listener permits it,
                    // isActive is false and the TUTORIAL_DISPLAYED preference is still false.
                    fragment.getReaderSession()?.let { readerSession ->
                        if (readerSession.readerSettings?.showReaderTutorials == true && fragment.getReaderSession()?.readerListener?.canOpenTutorials() == true && fragment.isActive.not() && fragment.requireContext().getAppPreferences().getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false).not()) {
                            // Setting isActive before the transaction stops a later emission from
                            // adding a second TutorialsFragment.
                            fragment.isActive = true
                            fragment.parentFragmentManager
                                .beginTransaction()
                                .add(R.id.oneReaderContainer, TutorialsFragment(), TutorialsFragment::class.java.name)
                                .addToBackStack(TutorialsFragment::class.java.name)
                                .commitAllowingStateLoss()
                        }
                    }
                    // When no tutorial is active and layout is not ready, the root blinks after
                    // 200 ms; the coroutine runs in the fragment's lifecycleScope and rechecks
                    // binding after the delay.
                    if (fragment.isActive.not() && fragment.isLayoutReady.not()) {
                        fragment.lifecycleScope.launch {
                            delay(200L)
                            fragment.binding?.apply {
                                root.blink()
                            }
                        }
                    }
                }
                is ProductError -> {
                    // Errors go to the fragment's error display with a ReaderPanelFactory built
                    // for case 3.
                    fragment.showError(state.error, ReaderPanelFactory(fragment, 3))
                }
            }
        }
        // Case 0 receives a PrintState: LOADING and DONE only refresh the print button, while
        // PrintReady starts a print job.
        0 -> {
            val state = p1 as PrintState
            when (state) {
                PrintStates.LOADING -> {
                    fragment.updatePrintButton()
                }
                PrintStates.DONE -> {
                    fragment.updatePrintButton()
                }
                is PrintReady -> {
                    val bitmap = state.bitmap
                    val orientation = state.landscape

                    // The ready bitmap is sent to the system PrintManager with default attributes,
                    // in landscape or portrait according to the state's landscape flag.
                    val printManager = fragment.requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager
                    printManager.print("My Bitmap", BitmapPrintAdapter(
                            fragment.requireContext(),
                            bitmap,
                            if (orientation) PrintOrientation.LANDSCAPE else PrintOrientation.PORTRAIT
                        ),
                        PrintAttributes.Builder().build()
                    )
                }
            }
        }
        // Case 1 receives an ArticlesState and fills the zalnoLix adapter.
        1 -> {
            val state = p1 as ArticlesState
            val zalnoLix = fragment.zalnoLixAdapter
            fragment.binding?.let { binding ->
                val miniSummaryRecycler = binding.content.miniSummaryRecycler
                when (state) {
                    is ArticlesLoading -> {
                         // While loading, the adapter gets 30 null entries as placeholders and the
                         // mini summary's layout is suppressed until articles arrive.
                         zalnoLix?.submitList(Array(30) {
                             null as IArticle?
                         }.asList())
                        miniSummaryRecycler.suppressLayout(true)
                    }
                    is ArticlesLoaded -> {
                        // Layout is re-enabled for both outcomes of loading.
                        miniSummaryRecycler.suppressLayout(false)
                        state.articles.let { articles ->
                            if (articles.isEmpty()) {
                                fragment.bottomSheetBehavior?.isHideable = true
                                fragment.bottomSheetBehavior?.isDraggable = false
                                binding.content.noArticlesGroupIds.hide()
                                binding.availableArticlesArrow.hide()
                                binding.availableArticles.hide()
                                binding.content.zalnoLixLine.hide()
                                val toolbar = binding.orToolbar
                                updateSummaryButton(
                                    toolbar,
                                    fragment.getReaderSession()?.readerSettings?.isSummaryEnabled == true,
                                    false
                                )
                            }
                            else {
                                 // Advertisements are filtered out before submission, and a
                                 // ReaderRunnable is passed along with the list.
                                 zalnoLix?.submitList(
                                     articles.filter { it.isAdvertisement.not() }, ReaderRunnable(fragment, 2)
                                 )
                                 // The page-count observer is attached here as well, so the
                                 // article-count label updates once articles exist.
                                 fragment.viewModel?.pageCountLive?.distinctUntilChanged()?.observe(fragment.viewLifecycleOwner, ObserverWrapper(ReaderObserver(fragment, 2), 5))
                            }
                        }
                    }
                }
            }
        }
        else -> {
            // Any other case receives the new page position, which may be null.
            val position = p1 as Int?
            fragment.binding?.let { binding ->
                fragment.apply {
                    // A page change clears the printing flag.
                    this.isPrinting = false
                    // The article label and arrow are shown again only when the page count is
                    // above 0; a null count counts as 0.
                    if ((viewModel?.pageCountLive?.value as Int? ?: 0) > 0) {
                        binding.availableArticles.show()
                        binding.availableArticlesArrow.show()
                    }
                    (viewModel?.getDisplayPageIndex() ?: 0).let { currentPage ->
                        Timer().schedule(ScrollTask(fragment, currentPage), 100L)
                    }
                    // The Timer runs ScrollTask 100 ms later on its own background thread with the
                    // page index read at this moment.
                    binding.orToolbar.readingProgress.setProgressWithAnimation(viewModel?.currentPageNumber ?: 0)
                    // Summary selection is updated only when the adapter maps the new position to
                    // a different index than it gives for null.
                    if (miniSummaryAdapter?.positionOfPage(position) != miniSummaryAdapter?.positionOfPage(null)) {
                        binding.run {
                            content.noArticlesGroupIds.animateAlpha(0F)
                            // Removing pending callbacks before posting keeps a single delayed
                            // layoutRunnable queued, restarting its delay on every page change.
                            mainHandler.removeCallbacks(layoutRunnable)
                            isPaused = false
                            mainHandler.postDelayed(layoutRunnable, delayMillis)
                            // The selected page is set before scrolling, so the scroll uses the
                            // adapter's updated index.
                            miniSummaryAdapter?.setSelectedPage(position!!)
                            content.miniSummaryRecycler.scrollToPosition(miniSummaryAdapter?.positionOfPage(null) ?: 0)
                        }
                    }
                }
            }
        }
        }
    }
}
