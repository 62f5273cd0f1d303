package app.feed

import app.network.NetworkManager
import app.util.BackgroundRunner
import kotlinx.coroutines.delay

/**
 * Context 0 and every value other than 1 skip the load when there is no internet access. Context 2
 * maps to load type 3.
 */
suspend fun fetchArticles(fragment: BaseArticleListFragment<*>, fetchContext: Int) {
    when (fetchContext) {
        0 -> {
            // After results have been received
            // The check does network I/O, so it runs in the background too.
            BackgroundRunner.runSuspend { if (NetworkManager.hasInternetAccess()) loadArticles(fragment, 0) }
        }
        1 -> {
            // On Create (waits first unless pagination is enabled)
            if (!fragment.isPaginationEnabled()) {
                // delay is cancellable, so cancelling createScope in onDestroy ends the wait.
                delay(fragment.loadDelay)
            }
            // isAdded is checked after the wait because the fragment may have been removed during
            // it.
            if (fragment.isPaginationEnabled() || fragment.isAdded) {
                BackgroundRunner.runSuspend { loadArticles(fragment, 1) }
            }
        }
        else -> {
            // On Resume (Immediate fetch)
            BackgroundRunner.runSuspend { if (NetworkManager.hasInternetAccess()) loadArticles(fragment, 3) }
        }
    }
}
