/*
 * Lists premium articles on top of the shared article-list fragment. It supplies the rubric, whose
 * API path comes from remote config with a fallback. It hands each article list to the adapter,
 * turns pagination on when asked, and sends a screen view whenever the fragment resumes.
 */
package com.ldf.elle.view.ui.article.premium

import ads.AnalyticsTracker
import com.ldf.elle.view.databinding.FragmentBaseArticleListBinding
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import app.feed.BaseArticleListFragment
import app.util.viewBinding
import app.feed.VerticalItemView

class PremiumFragment : BaseArticleListFragment<FragmentBaseArticleListBinding>() {
    
    override val binding: FragmentBaseArticleListBinding by viewBinding(FragmentBaseArticleListBinding::bind)
    
    /**
     * The path is the remote config's "premium" entry, or "/premium" when the config, its apiPaths
     * map or that key is null.
     */
    override fun getRubric(): Rubric = Rubric(
        "Premium",
        RemoteConfig.get()?.apiPaths?.get("premium") ?: "/premium",
        true,
        "listing"
    )
    
    override val loadDelay: Long = 250
    
    override fun showArticles(articles: List<VerticalItemView>, combined: Boolean, newItem: Boolean) {
        // Does nothing while the adapter is null. The combined and newItem flags are passed
        // through unchanged.
        adapter?.submitList(articles, combined, newItem)
    }

    override fun enablePagination() {
        paginationEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from another screen counts as a new view.
        AnalyticsTracker.sendScreenView(
            "Home_Abonnees",
            "Abonnees",
            mapOf(
                2 to "Home abonnées",
                4 to "Home_Abonnées"
            )
        )
    }

}
