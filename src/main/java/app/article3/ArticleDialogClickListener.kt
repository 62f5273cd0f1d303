/*
 * Handles taps in the articles dialog. Action 0 closes the reader by popping back stack entries,
 * and any other action shows a SummaryFragment dialog at the current page.
 */
package app.article3

import android.view.View
import app.article4.ProductArticlesViewModel
import app.reader3.SummaryFragment
import com.evdarix.onereader.feature.OneReaderActivity

class ArticleDialogClickListener(private val fragment: ArticlesFragment, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            ACTION_CLOSE -> {
                val showActionModeFlag = (fragment.viewModel as? ProductArticlesViewModel)?.preloadedArticles != null
                val fragmentManager = (fragment.requireActivity() as OneReaderActivity).supportFragmentManager
                // Needs a non-empty back stack. Up to three pops follow: with ArticlesFragment at
                // the bottom and preloaded articles set, all three run; with neither, only the
                // last one runs.
                val firstEntry = fragmentManager.getBackStackEntryAt(0)
                if (firstEntry.name == ArticlesFragment::class.java.name) {
                    fragmentManager.popBackStack()
                }
                if (showActionModeFlag) {
                    fragmentManager.popBackStack()
                }
                fragmentManager.popBackStack()
            }

            else -> {
                val fragmentManager = fragment.parentFragmentManager
                // Falls back to page 0 when there is no view model or no page index.
                val currentPage = fragment.viewModel?.pageIndex ?: 0
                SummaryFragment().also {
                    it.currentArticlesPosition = currentPage
                    it.resetPosition = false
                }.show(
                    fragmentManager,
                    SummaryFragment::class.simpleName
                )
            }
        }
    }

    private companion object {
        const val ACTION_CLOSE = 0
    }
}
