/*
 * Groups SummaryFragment's callbacks that take no arguments, with kind choosing one when invoked.
 * Kind 0 dismisses the fragment and shows its current article, either in the open articles
 * fragment or through summaryFragment.openArticle. Kinds 1 and 2 build layout managers for lists.
 * Any other kind starts a search in the summary view model.
 */
package app.reader3

import androidx.recyclerview.widget.LinearLayoutManager
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import kotlin.jvm.internal.Lambda

/**
 * Argument-less callbacks of [SummaryFragment]; [kind] selects which one runs.
 */
class ReaderLambda(
    val owner: SummaryFragment,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? { return when (kind) {
        0 -> {
            val frag = owner
            frag.dismissible = false
            frag.exiting = false
            frag.dismiss()
            val article = frag.currentArticle ?: return Unit
            val af = frag.articleFragment
            // Without an open articles fragment, the article is handed to summaryFragment to open
            // instead.
            if (af == null) {
                frag.summaryFragment?.openArticle(article)
                return Unit
            }
            val binding = af.binding ?: return Unit
            af.viewModel?.let { vm ->
                val rawIndex = vm.articles.indexOf(article)
                // indexOf returns -1 when the article is not in the list. In that case the view
                // model is left unchanged and the recycler scrolls to its existing pageIndex.
                val validIndex: Int? = if (rawIndex >= 0) rawIndex else null
                if (validIndex != null) {
                    val pos = validIndex.toInt()
                    vm.changeArticle(vm.openedArticle, article)
                    vm.updateArticleState(article)
                    vm.pageIndex = pos
                }
            }
            // Falls back to position 0 when the articles fragment has no view model.
            val position: Int = af.viewModel?.pageIndex ?: 0
            binding.articlesRecycler.scrollToPosition(position)
            Unit
        }
        1 -> LinearLayoutManager(owner.requireContext())
        2 -> {
            val ctx = owner.requireContext()
            // A missing product or direction counts as left to right, so isRtl is false.
            val isRtl = owner.product?.direction == PageDirection.RIGHT_TO_LEFT
            CenterLayoutManager(ctx, 0, isRtl)
        }
        else -> {
            owner.summaryViewModel?.search()
            Unit
        }
    }
    }
}
