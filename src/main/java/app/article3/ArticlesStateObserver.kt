/*
 * Reacts to values pushed to the articles screen, dispatching on branch: 0 applies a display mode
 * to the search counter, 1 swaps to a new page, 2 updates toolbar buttons or forwards errors, and
 * any other branch applies window insets. The page swap is the involved path: it requests a
 * thumbnail that fills shared Ref holders, slides the incoming card over the active one, and
 * leaves PageSwapFinishedAction to copy the result once the slide ends. Each branch casts its
 * input to the type it expects, so a mismatched value throws.
 */
package app.article3

import android.graphics.Bitmap
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateFromCurrentPositionToLeftWithAlpha
import com.evdarix.onereader.utils.translateFromCurrentPositionToRightWithAlpha
import com.evdarix.onereader.utils.translateFromLeftToCurrentPositionWithAlpha
import com.evdarix.onereader.utils.translateFromRightToCurrentPositionWithAlpha
import app.article4.ArticleNativeDefault
import app.article4.ArticlesState
import app.article4.ArticlesViewModel
import app.article4.ProductArticlesViewModel
import app.article4.ReaderErrorEvent
import insets.WindowInsets2
import app.pagerender.FailureCallback
import app.pagerender.PdfPageRenderer
import app.pagerender.ThumbnailUriCallback
import app.pagerender.UiCancellableTask
import app.util.addInsets
import app.util.addMargins
import image.BitmapLoader
import kotlin.jvm.internal.Ref

// Observer shared by the articles screen; branch selects which stream it handles.
class ArticlesStateObserver(private val fragment: ArticlesFragment, private val branch: Int) :
    Function1<Any?, Unit> {

    override fun invoke(input: Any?) {
        when (branch) {

            0 -> {
                val displayMode = input as DisplayMode
                fragment.binding?.toolbar?.searchResultCounter?.setDisplayMode(displayMode)
            }

            1 -> {
                val productId = input as Int
                // Kept before pageOffset is overwritten so the old and new pages can be compared
                // to choose the slide direction.
                val outgoingPageOffset = fragment.pageOffset
                fragment.pageOffset = productId
                fragment.binding?.let {
                    val activePageCard = it.activePageCard
                    val incomingPageCard = it.incomingPageCard

                    // Mutable holders shared by BitmapLoader, which fills them, and
                    // PageSwapFinishedAction, which reads them after the animation, so both see
                    // the same bitmap and fallback flag.
                    val articleBitmap: Ref.ObjectRef<Bitmap?> = Ref.ObjectRef()
                    val pageBitmapFallbackFlag = Ref.BooleanRef()
                    val articleBitmapObserver = BitmapLoader(fragment, articleBitmap, pageBitmapFallbackFlag)

                    val articleBitmapCancellableTask = UiCancellableTask(articleBitmapObserver)
                    val assetsRepository = fragment.assetsRepository
                    // Without a repository no thumbnail is requested, the bitmap stays null and
                    // the fallback flag ends up set.
                    if (assetsRepository != null) {
                        val context = fragment.requireContext()
                        val pageRenderer = assetsRepository as PdfPageRenderer
                        pageRenderer.repository.getResourceThumbnailUri(
                            productId,
                            ThumbnailUriCallback(pageRenderer, context, null, articleBitmapCancellableTask),
                            FailureCallback(articleBitmapCancellableTask, 1)
                        )
                    }
                    // Replaces whatever task the fragment held before with this one.
                    fragment.listenerHolder = articleBitmapCancellableTask

                    // The thumbnail may not have arrived yet, so this can put a null bitmap on the
                    // incoming card.
                    it.incomingPageImage.setImageBitmap(articleBitmap.element)
                    it.incomingPageIndicator.text = fragment.requireContext().resources
                        .getString(R.string.or_pdf_page_indicator, productId)
                    val onSwapFinished = PageSwapFinishedAction(
                        it,
                        articleBitmap,
                        fragment,
                        productId,
                        pageBitmapFallbackFlag
                    )

                    val incomingPageOffset = productId
                    // Going from page 5 to page 3 gives 3 < 5, so the incoming card enters from
                    // the left and the active card leaves to the right; going from 5 to 7 takes
                    // the next branch and mirrors this.
                    val isPageForward = incomingPageOffset < outgoingPageOffset

                    if (isPageForward) {
                        incomingPageCard.translateFromLeftToCurrentPositionWithAlpha()
                        activePageCard.translateFromCurrentPositionToRightWithAlpha {
                            onSwapFinished()
                        }
                    } else if (incomingPageOffset > outgoingPageOffset) {
                        incomingPageCard.translateFromRightToCurrentPositionWithAlpha()
                        activePageCard.translateFromCurrentPositionToLeftWithAlpha {
                            onSwapFinished()
                        }
                    } else {
                        // Same page as before: no animation, and the active card is updated in
                        // place.
                        it.activePageIndicator.text =
                            fragment.requireContext().resources.getString(
                                R.string.or_pdf_page_indicator,
                                productId
                            )

                        articleBitmap.element?.let { articlePageBitmap ->
                            it.activePageImage.setImageBitmap(articlePageBitmap)
                        } ?: run {
                            // No bitmap yet, so the fallback flag is set instead.
                            pageBitmapFallbackFlag.element = true
                        }
                    }
                }

                // Runs for every page change, right after the animations start rather than when
                // they finish.
                fragment.parentListener?.goToPage(productId, true)
            }

            2 -> {
                // Cast to a nullable type, so null input matches neither state and does nothing.
                val articlesState = input as ArticlesState?
                if (articlesState is ArticleNativeDefault) {
                    // A missing session or setting counts as summary disabled, since only an
                    // explicit true passes.
                    fragment.binding?.let { binding ->
                        setupToolbarButtons(
                            binding.toolbar,
                            fragment.getReaderSession()?.readerSettings?.isSummaryEnabled == true,
                            true
                        )

                        fragment.binding?.let { currentBinding ->
                            val toolbarBinding = currentBinding.toolbar
                            // Both casts throw if the view model is null or of another type.
                            val articles = (fragment.viewModel as ProductArticlesViewModel).preloadedArticles
                            val openedArticle = (fragment.viewModel as ArticlesViewModel).openedArticle
                            // The buttons change only when both preloadedArticles and openedArticle are
                            // set.
                            if (articles != null && openedArticle != null) {
                                toolbarBinding.summaryButton.hide()
                                toolbarBinding.searchButton.hide()
                                toolbarBinding.searchResultCounter.show()
                            }
                        }
                    }
                } else if (articlesState is ReaderErrorEvent) {
                    // postValue lets this run off the main thread; nothing is posted without a
                    // view model.
                    fragment.viewModel?.let { viewModel ->
                        viewModel.pendingModelsLiveData.postValue(articlesState.error)
                    }
                }
            }

            else -> {
                // Reached for any branch other than 0, 1 or 2. The toolbar takes the top inset,
                // the close and summary buttons their own side, the bottom buttons every side but
                // the top, and both page cards only the right.
                val windowInsets = input as WindowInsets2

                fragment.toolbar?.root?.addInsets(top = windowInsets.top)
                fragment.toolbar?.closeButton?.addMargins(left = windowInsets.left)
                fragment.toolbar?.summaryButton?.addMargins(right = windowInsets.right)
                fragment.personalizeBinding?.personalizeBottomButtons?.addInsets(
                    left = windowInsets.left,
                    right = windowInsets.right,
                    bottom = windowInsets.bottom
                )

                fragment.binding?.activePageCard?.addMargins(right = windowInsets.right)
                fragment.binding?.incomingPageCard?.addMargins(right = windowInsets.right)
            }
        }
    }
}
