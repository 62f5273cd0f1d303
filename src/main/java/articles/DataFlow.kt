/*
 * Shows a bookmark list without a network fetch. onViewCreated turns off pull-to-refresh, shows
 * storedArticles at once, then calls loadFromAccount. Subclasses change the source by overriding
 * those two methods; showArticles hands every list to the adapter.
 */
package articles

import android.os.Bundle
import android.view.View
import ads.BookmarkManager
import ads.UserSession
import api.loadBookmarks
import kotlinx.coroutines.launch
import app.feed.BaseArticleListFragment
import app.feed.VerticalItemView
import app.util.viewBinding
import com.ldf.elle.view.databinding.FragmentBaseArticleListBinding
import com.ldf.elle.view.network.remoteconfig.model.Rubric

/**
 * The "my list" tab of the user's bookmarked articles, as the bookmark store holds them on the
 * device. It has no rubric, so nothing is fetched: the list is the stored one.
 */
open class DataFlow : BaseArticleListFragment<FragmentBaseArticleListBinding>() {
    /**
     * Bound to the base list layout, so subclasses share the same views.
     */
    override val binding: FragmentBaseArticleListBinding by viewBinding(FragmentBaseArticleListBinding::bind)

    /**
     * With no rubric there is nothing to fetch, which is why refreshing is turned off below.
     */
    override fun getRubric(): Rubric? = null

    /**
     * Each local bookmark is shown as a medium article row, in the store's order.
     */
    open fun storedArticles(): List<VerticalItemView> =
        BookmarkManager.localBookmarks.map { VerticalItemView.MediumArticle(it.article) }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // swipeRefresh may be null, in which case there is nothing to turn off.
        swipeRefresh?.isEnabled = false
        // The stored list is shown first as not the first page and as an update, before any
        // account data arrives.
        showArticles(storedArticles(), false, true)
        loadFromAccount()
    }

    /** Signed in, the account's first page of bookmarks replaces the stored list once local changes are sent. */
    open fun loadFromAccount() {
        // Runs in the bookmark manager's scope, so it continues after this view is gone; when
        // signed out nothing is loaded.
        if (UserSession.isLoggedIn()) BookmarkManager.scope.launch {
            // Local changes are sent first, so the account's list already holds this device's
            // changes when it is read.
            BookmarkManager.pushLocalChanges()
            loadBookmarks(0, this@DataFlow)
        }
    }

    override fun showArticles(articles: List<VerticalItemView>, first: Boolean, update: Boolean) {
        // The list goes straight to the adapter; if there is no adapter yet, nothing is shown.
        adapter?.submitList(articles, first, update)
    }
}
