/*
 * Keeps the user's article bookmarks in step between a remote API and JSON lists stored in
 * SharedPreferences. Local changes are kept as Bookmark entries whose UpdateState marks them as
 * synced, pending add or pending delete, and a separate bookmarkIds list answers isBookmarked.
 * syncBookmarks first pushes pending changes, then replaces bookmarkIds from the server and
 * reloads the first page of bookmarked articles. Observers are told of each add or remove before
 * the network call, so the UI updates at once. All state lives in this singleton and is changed
 * from suspend functions without locking.
 */
package ads

import android.content.Context
import android.content.SharedPreferences
import app.network.ConnectivityMonitor
import android.preference.PreferenceManager
import com.ldf.elle.view.ElleApplication
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.Bookmark
import com.ldf.elle.view.network.model.BookmarkId
import com.ldf.elle.view.network.model.bundle.BookmarkBundle
import com.ldf.elle.view.network.model.response.AllBookmarksResponse
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.BookmarkResponse
import com.ldf.elle.view.network.model.response.BookmarksArticlesResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.util.fromJsonArray
import app.util.toJson2
import api.NetworkApiClient

object BookmarkManager {
    private const val LOCAL_BOOKMARKS_IDS = "LOCAL_BOOKMARKS_IDS"
    private const val LOCAL_BOOKMARKS = "LOCAL_BOOKMARKS"
    private const val NEED_TO_PUSH_BOOKMARKS = "NEED_TO_PUSH_BOOKMARKS"
    private const val SAVED_BOOKMARKS = "BOOKMARKS"
    /**
     * Page index times this gives the item offset, so page 2 requests from item 60.
     */
    private const val PAGE_SIZE = 30

    /** The manager itself, as api.loadBookmarks names it. */
    val instance get() = this

    /**
     * Failures in coroutines launched here are only printed, never rethrown.
     */
    val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() })
    val prefs: SharedPreferences =
        ElleApplication.instance.getSharedPreferences("ELLE_BOOKMARKS_2021", Context.MODE_PRIVATE)
    val localBookmarks = ArrayList<Bookmark>()
    val observers = ArrayList<BookmarkObserver>()
    var bookmarkIds: ArrayList<BookmarkId>

    /**
     * Runs on first access to the object; with nothing saved, the id list starts empty.
     */
    init {
        val string = prefs.getString(LOCAL_BOOKMARKS_IDS, null)
        @Suppress("UNCHECKED_CAST")
        bookmarkIds = string?.let { fromJsonArray(BookmarkId::class.java, it) as ArrayList<BookmarkId> } ?: ArrayList()
    }

    // Uploads the bookmarks kept in the older storage once, then clears them.
    suspend fun pushPendingBookmarks(): Boolean {
        // Defaults to true, so the legacy bookmarks are uploaded the first time this runs, and
        // never again once the flag is stored as false.
        val needToPush = prefs.getBoolean(NEED_TO_PUSH_BOOKMARKS, true)
        if (needToPush) {
            val savedPrefs = PreferenceManager.getDefaultSharedPreferences(ElleApplication.instance)
            @Suppress("UNCHECKED_CAST")
            val savedArticles = savedPrefs.getString(SAVED_BOOKMARKS, null)?.let { json ->
                fromJsonArray(Article::class.java, json) as ArrayList<Article>
            }
            savedArticles?.run {
                // Articles without a coid are sent with objectId -1.
                val bundles = map { BookmarkBundle(objectId = it.coid ?: -1) } as ArrayList<BookmarkBundle>
                sendBookmarks(bundles)
            }
            // The API result is not checked, so once the upload call returns, the old list is
            // cleared and the flag is set.
            savedPrefs.edit().putString(SAVED_BOOKMARKS, null).apply()
            prefs.edit().putBoolean(NEED_TO_PUSH_BOOKMARKS, false).apply()
            return true
        }
        return false
    }

    /**
     * An empty list makes no request, and a null API skips the call silently.
     */
    suspend fun sendBookmarks(bundles: ArrayList<BookmarkBundle>) {
        if (!bundles.isEmpty()) {
            NetworkApiClient.getApi()?.addAllBookmark(bundles)
        }
    }

    /**
     * Reads the persisted list, not the in-memory localBookmarks.
     */
    fun loadLocalBookmarks(): ArrayList<Bookmark> {
        val json = prefs.getString(LOCAL_BOOKMARKS, null)
        @Suppress("UNCHECKED_CAST")
        return json?.let { fromJsonArray(Bookmark::class.java, it) as ArrayList<Bookmark> } ?: ArrayList()
    }

    fun isBookmarked(coid: Int) = bookmarkIds.any { it.objectId == coid }

    /**
     * Serialization errors are printed and swallowed, and apply writes asynchronously.
     */
    fun saveBookmarkIds() {
        try {
            prefs.edit().putString(LOCAL_BOOKMARKS_IDS, bookmarkIds.toJson2()).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveLocalBookmarks() {
        try {
            prefs.edit().putString(LOCAL_BOOKMARKS, localBookmarks.toJson2()).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Merges the new state with a pending local change for the same article and moves it to the front.
    fun updateLocalBookmark(bookmark: Bookmark) {
        var updateBookmark: Bookmark? = bookmark
        // Any existing entry for the same coid is taken out so that the merged result can be
        // reinserted at the front.
        val bookmarkIndex = localBookmarks.indexOfFirst { it.article.coid == bookmark.article.coid }
        val oldBookmark = if (bookmarkIndex != -1) localBookmarks.removeAt(bookmarkIndex) else null
        when (bookmark.state) {
            // A pending DELETE followed by ADD cancels out to NOTHING_TO_DO, a synced entry
            // becomes ADD, and an old ADD stays ADD; with no old entry, the new bookmark is kept
            // as given.
            Bookmark.UpdateState.ADD -> {
                if (oldBookmark != null) {
                    if (oldBookmark.state == Bookmark.UpdateState.DELETE)
                        oldBookmark.state = Bookmark.UpdateState.NOTHING_TO_DO
                    else if (oldBookmark.state == Bookmark.UpdateState.NOTHING_TO_DO)
                        oldBookmark.state = Bookmark.UpdateState.ADD
                    updateBookmark = oldBookmark
                }
            }
            // The incoming bookmark replaces the old entry unchanged.
            Bookmark.UpdateState.NOTHING_TO_DO -> {
            }
            Bookmark.UpdateState.DELETE -> {
                // An ADD the server never saw is simply dropped, and a synced entry becomes a
                // pending DELETE. With no old entry, nothing is stored.
                if (oldBookmark?.state == Bookmark.UpdateState.ADD) updateBookmark = null
                else {
                    if (oldBookmark != null && oldBookmark.state == Bookmark.UpdateState.NOTHING_TO_DO)
                        oldBookmark.state = Bookmark.UpdateState.DELETE
                    updateBookmark = oldBookmark
                }
            }
        }
        updateBookmark?.apply { localBookmarks.add(0, this) }
        saveLocalBookmarks()
    }

    /**
     * Articles without a coid are ignored; otherwise observers see the bookmark as added before
     * the request is made.
     */
    suspend fun addBookmark(article: Article) {
        val coid = article.coid ?: return

        observers.forEach {
            it.onBookmarkChanged(article, true)
        }

        val bookmarkResponse: BaseResponse = NetworkApiClient.instance.submitBookmark(BookmarkBundle(objectId = coid))
        val id: Int?
        val updateState: Bookmark.UpdateState
        // Only a BookmarkResponse counts as success and supplies the server id. Any other response
        // stores a pending ADD with a null id for pushLocalChanges to retry.
        if (bookmarkResponse is BookmarkResponse) {
            id = bookmarkResponse.id
            updateState = Bookmark.UpdateState.NOTHING_TO_DO
        } else {
            id = null
            updateState = Bookmark.UpdateState.ADD
        }
        updateLocalBookmark(Bookmark(article, id, updateState))
        // The id is recorded whatever the server answered, so isBookmarked turns true at once.
        bookmarkIds.add(BookmarkId(id, article.coid))
        saveBookmarkIds()
    }

    suspend fun syncBookmarks(withoutSyncBookmarks: Boolean) {
        if (!UserSession.isLoggedIn()) return
        if (!ConnectivityMonitor.isConnected()) return

        // Passing true skips uploading local changes and only refreshes from the server.
        if (!withoutSyncBookmarks) pushLocalChanges()

        val api = NetworkApiClient.instance
        val remoteBookmarks = api.requestIgnoringErrors()
        if (remoteBookmarks is AllBookmarksResponse) {
            // The server list replaces the local ids entirely, and a null list empties them.
            bookmarkIds = remoteBookmarks.list?.let { ArrayList(it) } ?: ArrayList()
            saveBookmarkIds()
        }
        fetchBookmarkPage(0, null)
    }

    /**
     * offset is a page index, not an item count.
     */
    suspend fun fetchBookmarkPage(offset: Int, onFetch: ((List<Bookmark>) -> Unit)?) {
        val response = NetworkApiClient.instance.fetchCatalogItem(offset * PAGE_SIZE)
        if (response is BookmarksArticlesResponse) {
            response.results?.run {
                // The first page replaces the in-memory list, and later pages append to it.
                if (offset == 0) localBookmarks.clear()

                // Entries whose toBookmark returns null are dropped.
                val updates = mapNotNull { bookmarkArticleResponse ->
                    bookmarkArticleResponse.toBookmark()
                }

                // The callback gets only this page's bookmarks, before they are added to the list.
                onFetch?.invoke(updates)
                localBookmarks.addAll(updates)
                saveLocalBookmarks()
            }
        }
    }

    suspend fun pushLocalChanges() {
        val storedBookmarks = loadLocalBookmarks()
        // removeBookmark looks up server ids in the in-memory list, so fill it when still empty.
        if (localBookmarks.isEmpty()) localBookmarks.addAll(storedBookmarks)
        // Pending changes are taken from the stored copy, not from the in-memory list.
        val unsyncedBookmarks = storedBookmarks
            .filterNot { it.state == Bookmark.UpdateState.NOTHING_TO_DO }

        // Deletes are sent one at a time through removeBookmark, so observers are notified for
        // each; adds then go out in one batch.
        unsyncedBookmarks
            .filter { it.state == Bookmark.UpdateState.DELETE }
            .forEach { removeBookmark(it.article) }

        val bundles = unsyncedBookmarks.filter { it.state == Bookmark.UpdateState.ADD }
            .map { BookmarkBundle(objectId = it.article.coid ?: -1) } as ArrayList<BookmarkBundle>

        sendBookmarks(bundles)
    }

    suspend fun removeBookmark(article: Article) {
        observers.forEach {
            it.onBookmarkChanged(article, false)
        }

        val bookmarkId = localBookmarks
            .find { it.article.coid == article.coid }
            ?.bookmarkId
        // Without a server id there is nothing to delete remotely, so the entry is only dropped
        // locally.
        if (bookmarkId == null) {
            article.coid?.run {
                localBookmarks.removeAll { it.article.coid == this }
                saveLocalBookmarks()
            }
        } else {
            val removeResponse = NetworkApiClient.instance.requestAllowingCodes(bookmarkId)
            // A failed delete is kept as a pending DELETE for the next push, and any other
            // response removes the entry locally.
            if (removeResponse is ErrorResponse) updateLocalBookmark(Bookmark(article, bookmarkId, Bookmark.UpdateState.DELETE))
            else {
                article.coid?.run {
                    localBookmarks.removeAll { it.article.coid == this }
                    saveLocalBookmarks()
                }
            }
        }
        // The id is dropped even when the server delete failed, so isBookmarked turns false at
        // once.
        bookmarkIds.removeAll { it.objectId == article.coid }
        saveBookmarkIds()
    }
}
