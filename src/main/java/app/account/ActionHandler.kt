/*
 * Implements two unrelated callbacks in one class. target is cast to the type each callback
 * expects, so calling the invoke meant for the other kind fails the cast. The paywall callback
 * answers through both proceed and its return value. The search callback fills the pager's static
 * article list before starting the pager.
 */
package app.account

import android.content.Intent
import android.view.View
import app.feed.ArticleListItem
import app.login.ui.AuthAction
import app.search2.SearchFragment
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.form.FormActivity
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem
import io.fenteno.ext.PLYPresentationAction

/**
 * Two kinds, fixed by who builds it: kind 0 is the paywall's action interceptor on
 * [SubscriptionActivity] (target), kind 9 the search results' click listener on [SearchFragment].
 */
class ActionHandler(val kind: Int, val target: Any) :
    (PLYPresentationAction, (Boolean) -> Unit) -> Boolean,
    (View?, IAdapter<IItem<*>>, IItem<*>, Int) -> Boolean {

    /**
     * Kind 0: the paywall's login button opens the app's own sign-in form, and the paywall does
     * not go on with it; every other action is left to the paywall. Returns whether it goes on.
     */
    override fun invoke(action: PLYPresentationAction, proceed: (Boolean) -> Unit): Boolean {
        val activity = target as SubscriptionActivity
        if (action == PLYPresentationAction.LOGIN) {
            FormActivity.start(activity, AuthAction.SIGN_IN)
            proceed(false)
            return false
        }
        proceed(true)
        return true
    }

    /**
     * Kind 9: a click on a search result opens the article pager on the results listed so far, at
     * the clicked article. Other rows are not handled.
     */
    override fun invoke(view: View?, adapter: IAdapter<IItem<*>>, item: IItem<*>, position: Int): Boolean {
        val fragment = target as SearchFragment
        if (item !is ArticleListItem) return false
        // Only article rows become pages, in list order, and other rows are skipped, so positions
        // here can differ from adapter positions.
        val articles = fragment.resultsSection.adapterItems.mapNotNull { (it as? ArticleListItem)?.article }
        ArticlePagerActivity.pendingArticles = articles
        fragment.startActivity(
            Intent(fragment.requireContext(), ArticlePagerActivity::class.java)
                .putExtra("EXTRA_POSITION", articles.indexOf(item.article).coerceAtLeast(0))
                .putExtra("PARENT_RUBRIC", fragment.rubric.title)
        )
        return true
    }
}
