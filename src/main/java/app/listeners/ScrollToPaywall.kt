/*
 * Smoothly scrolls the article to the paywall's top edge when run. The guard matters because the
 * task runs after being posted, when the fragment may already be detached.
 */
package app.listeners

import app.article.pager.ArticlePagerFragment

/**
 * Posted when a non-subscriber taps the gallery of a premium article: instead of the gallery, the
 * article scrolls down to its inline paywall. Does nothing once the fragment's view is gone.
 */
class ScrollToPaywall(private val fragment: ArticlePagerFragment) : Runnable {
    override fun run() {
        if (!fragment.isAdded || fragment.view == null) return
        fragment.binding.scrollView.smoothScrollTo(0, fragment.binding.paywall.root.top)
    }
}
