/*
 * Runs one background job, picked by an integer task id fixed at construction, as a suspending
 * function of a CoroutineScope, so it can be passed where a coroutine block is expected. invoke
 * ignores the scope and calls run, which dispatches on the id. The user branch and any unknown id
 * both fetch subscriptions and store the result in the session only if it is a User. The bookmark
 * branches push local changes first and then clear or merge the stored collections.
 */
package app.network

import com.dailymotion.android.player.sdk.PlayerSdkInitProvider
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.BaseResponse

import ads.AstroManager
import ads.BookmarkManager
import ads.UserSession

import api.NetworkApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * taskId is never checked when the object is built; any value outside the companion constants
 * falls to the else branch, which behaves exactly like TASK_USER.
 */
class BackgroundTaskCoroutine(private val taskId: Int) : suspend (CoroutineScope) -> Unit {
    /** The launch form: the arity and the completion are those of a suspend lambda. */
    constructor(@Suppress("UNUSED_PARAMETER") arity: Int, taskId: Int, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(taskId)

    /**
     * Calling invoke or run directly has the same effect, because the scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when(taskId) {
            TASK_ADVERTISING -> {
                val adInitializer = PlayerSdkInitProvider.initializer
                val applicationInstance = PlayerSdkInitProvider.appContext
                adInitializer.loadAdvertisingInfo(applicationInstance)
            }
            TASK_USER -> {
                // A null or non-User response fails the is check, so an error leaves the stored
                // user unchanged.
                val baseResponse: BaseResponse? = NetworkApiClient.instance.fetchSubscriptions()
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
            TASK_BOOKMARK_REMOVE -> {
                // Push, then three clears, then two saves: both saves run after the clears, so the
                // emptied state is what gets written.
                BookmarkManager.pushLocalChanges()
                BookmarkManager.localBookmarks.clear()
                BookmarkManager.loadLocalBookmarks().clear()
                BookmarkManager.bookmarkIds.clear()
                BookmarkManager.saveBookmarkIds()
                BookmarkManager.saveLocalBookmarks()
            }
            TASK_NEWSLETTER_SYNC -> {
                // On false, the stored bookmarks are appended to localBookmarks before
                // syncBookmarks receives the same flag.
                val result:Boolean = BookmarkManager.pushPendingBookmarks()
                if (!result) {
                    BookmarkManager.localBookmarks.addAll(BookmarkManager.loadLocalBookmarks())
                }
                BookmarkManager.syncBookmarks(result)
            }
            TASK_NEWSLETTERS -> NetworkApiClient.instance.fetchNewsletters()
            else -> {
                val baseResponse: BaseResponse? = NetworkApiClient.instance.fetchSubscriptions()
                if (baseResponse is User) {
                    UserSession.setUser(baseResponse)
                }
            }
        }
    }

    /**
     * Values run from 0 to 6 with each used once, though they are not declared in numeric order.
     */
    companion object {
        const val TASK_ADVERTISING = 1
        const val TASK_USER = 6
        const val TASK_ASTRO = 2
        const val TASK_BOOKMARK = 0
        const val TASK_BOOKMARK_REMOVE = 3
        const val TASK_NEWSLETTER_SYNC = 4
        const val TASK_NEWSLETTERS = 5
    }
}
