/*
 * Runs one of several actions on a single article for SummaryFragment, chosen by kind when
 * invoked. Kinds 0, 2 and 4 bookmark the article. Kinds 1 and 3 make it the fragment's current
 * article and then call handleBackPress, and kind 3 first clears the search field's focus. Any
 * other kind opens an ArticlesFragment over the reader container with the search results, unless
 * the activity's reader listener declines one of them.
 */
package app.reader3

import app.article3.ArticlesFragment
import com.ldf.elle.view.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.OneReaderActivity
import kotlin.jvm.internal.Lambda

/**
 * Callbacks of [SummaryFragment] acting on one [article]; [kind] selects which one runs.
 */
class ArticleLambda(
    val owner: SummaryFragment,
    val article: IArticle,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            SummaryFragment.bookmarkArticle(owner, article)
            Unit
        }
        1 -> {
            owner.currentArticle = article
            owner.handleBackPress()
            Unit
        }
        2 -> {
            SummaryFragment.bookmarkArticle(owner, article)
            Unit
        }
        3 -> {
            val frag = owner
            if (frag.binding?.toolbar?.searchView != null)
                frag.binding?.toolbar?.searchView?.clearFocus()
            frag.currentArticle = article
            frag.handleBackPress()
            Unit
        }
        4 -> {
            SummaryFragment.bookmarkArticle(owner, article)
            Unit
        }
        else -> {
            // Opens the articles screen unless the reader listener refuses one of the articles
            val frag = owner
            // Checked before the cast below, so a wrong host activity fails with this message
            // instead of a ClassCastException.
            if (frag.getActivity() !is OneReaderActivity)
                throw Exception("Parent Activity should be OneReaderActivity")
            if (frag.binding?.toolbar?.searchView != null)
                frag.binding?.toolbar?.searchView?.clearFocus()
            val cls = frag.getActivity() as OneReaderActivity
            val searchViewModel = frag.summaryViewModel
            // A missing view model gives an empty list, so the listener loop is skipped and the
            // screen still opens.
            val articleList = searchViewModel?.getSearchArticles() ?: emptyList()
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which releases any orientation
            // lock before the new screen appears.
            cls.setRequestedOrientation(-1)
            var shouldOpen = true
            if (articleList.isNotEmpty()) {
                val iterator = articleList.iterator()
                // Stops at the first article the listener refuses. With no session or no listener,
                // every article counts as allowed.
                while (shouldOpen && iterator.hasNext() != false) {
                    val matchedArticle = iterator.next()
                    shouldOpen = cls.readerSession?.readerListener
                        ?.shouldOpenArticle(cls, matchedArticle as IArticle) ?: true
                }
            }
            if (shouldOpen) {
                val fm = cls.getSupportFragmentManager()
                val aVar = fm.beginTransaction()
                // The enter and pop-exit slots get vertical slide animations, and the exit and
                // pop-enter slots get 0, meaning no animation.
                aVar.setCustomAnimations(
                    R.anim.or_bottom_to_top_enter_animation,
                    0, 0,
                    R.anim.or_top_to_bottom_exit_animation,
                )
                val newArticlesFragment = ArticlesFragment()
                newArticlesFragment.article = article
                newArticlesFragment.articles = articleList
                aVar.add(R.id.oneReaderContainer, newArticlesFragment, ArticlesFragment::class.java.name)
                // The back-stack entry uses the class name, so Back pops the overlay and returns
                // to the summary.
                aVar.addToBackStack(ArticlesFragment::class.java.name)
                aVar.commit()
            }
            Unit
        }
    }
}
