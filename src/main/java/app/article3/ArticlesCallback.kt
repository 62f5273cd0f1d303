/*
 * Takes one value and handles it in one of two ways, chosen by kind. With kind 0 the value must be
 * an ArticlesState: reader errors are either shown as a pop-in on the fragment or passed on to the
 * view model. With any other kind the value must be WindowInsets2, and its edges are spread over
 * the toolbar, the list and the bottom buttons. Every view is reached through a nullable chain, so
 * views that are absent are skipped.
 */
package app.article3

import app.article4.ArticlesState
import app.article4.ArticlesViewModel
import app.article4.ReaderErrorEvent
import app.insets.WindowInsets2
import app.util.addInsets
import app.util.addMargins
import com.evdarix.onereader.data.error.ReaderError

class ArticlesCallback(val fragment: ArticlesListFragment, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind 0 receives some other type; states
                // that are not ReaderErrorEvent fall through and do nothing.
                val state = it as ArticlesState
                (state as? ReaderErrorEvent)
                    ?.let { readerErrorEvent ->
                        val error = readerErrorEvent.error
                        // The pop-in needs messageStringRes to be non-null, or the !! throws.
                        // Errors of any other type are posted to pendingModelsLiveData, and
                        // postValue may be called from any thread.
                        if (error is ReaderError.ProductError) {
                            fragment.fallbackView?.showPopIn(
                                fragment.getString(error.titleStringRes),
                                fragment.getString(error.messageStringRes!!),
                                error.drawableRes,
                                listener = null,
                                clickListener = ArticleLifecycleAction(fragment, 0)
                            )
                        } else {
                            (fragment.viewModel as ArticlesViewModel?)?.run {
                                pendingModelsLiveData.postValue(error)
                            }
                        }
                    }
            }

            else -> {
                val insets = it as WindowInsets2
                val left = insets.left
                val top = insets.top
                val right = insets.right
                val bottom = insets.bottom
                // The top inset goes only to the toolbar root. Left goes to the close button and
                // the list, right goes to the summary button and the list, and the bottom buttons
                // get left, right and bottom.
                fragment.toolbar?.root?.addInsets(top = top)
                fragment.toolbar?.closeButton?.addMargins(left = left)
                fragment.toolbar?.summaryButton?.addMargins(right = right)
                fragment.articlesRecycler?.addMargins(left = left, right = right)
                fragment.personalizeBinding?.personalizeBottomButtons?.addInsets(
                    left = left,
                    right = right,
                    bottom = bottom
                )
            }
        }
    }
}
