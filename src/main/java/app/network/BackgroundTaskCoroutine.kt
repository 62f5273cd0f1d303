package app.network

import com.dailymotion.android.player.sdk.PlayerSdkInitProvider
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.BaseResponse

import ads.AstroManager
import ads.BookmarkManager
import ads.DeepLinkRouter
import ads.UserSession

import api.NetworkApiClient

/**
 * taskId selects one job in run(). Unknown ids do the same subscription fetch as TASK_USER.
 */
class BackgroundTaskCoroutine(private val taskId: Int) {
    suspend fun run() {
        when(taskId) {
            TASK_ADVERTISING -> {
                val adInitializer = PlayerSdkInitProvider.b
                val applicationInstance = PlayerSdkInitProvider.appContext
                adInitializer.a(applicationInstance)
            }
            TASK_USER -> {
                val baseResponse: BaseResponse? = NetworkApiClient.fetchSubscriptions()
                // A null or non-User response leaves the session unchanged.
                if (baseResponse is User) {
                    UserSession.setUser(baseResponse)
                }
            }
            TASK_ASTRO -> {
                AstroManager.refreshAstro()
            }
            TASK_BOOKMARK -> {
                BookmarkManager.pushLocalChanges()
            }
            // Local changes are pushed before the bookmark lists and ids are cleared and saved, so
            // the push still sees them.
            TASK_BOOKMARK_REMOVE -> {
                BookmarkManager.pushLocalChanges()
                BookmarkManager.localBookmarks.clear()
                BookmarkManager.loadLocalBookmarks().clear()
                BookmarkManager.bookmarkIds.clear()
                BookmarkManager.saveBookmarkIds()
                BookmarkManager.saveLocalBookmarks()
            }
            TASK_NEWSLETTER_SYNC -> {
                val result:Boolean = BookmarkManager.pushPendingBookmarks()
                // On a failed push, stored bookmarks are merged back into localBookmarks before
                // syncBookmarks receives the result.
                if (!result) {
                    BookmarkManager.localBookmarks.addAll(BookmarkManager.loadLocalBookmarks())
                }
                BookmarkManager.syncBookmarks(result)
            }
            TASK_NEWSLETTERS -> DeepLinkRouter.fetchNewsletters();
            else -> {
                val baseResponse: BaseResponse? = NetworkApiClient.fetchSubscriptions()
                if (baseResponse is User) {
                    UserSession.setUser(baseResponse)
                }
            }
        }
    }

    companion object {
        /**
         * Ids 0 to 6 must stay distinct, because when takes the first matching branch.
         */
        const val TASK_ADVERTISING = 1
        const val TASK_USER = 6
        const val TASK_ASTRO = 2
        const val TASK_BOOKMARK = 0
        const val TASK_BOOKMARK_REMOVE = 3
        const val TASK_NEWSLETTER_SYNC = 4
        const val TASK_NEWSLETTERS = 5
    }
}
