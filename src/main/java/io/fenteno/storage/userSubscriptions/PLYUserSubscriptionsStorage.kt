/*
 * Keeps the user's active and expired subscription lists in memory and mirrors them to a JSON file
 * in a cache subfolder. loadUserSubscriptions runs on the IO dispatcher and replaces the in-memory
 * object with the file's contents. Each setter replaces one list while holding a lock on the
 * current object, passes the list to the session manager, schedules a background write, and sets
 * or clears the last subscription call time. A new write cancels the pending one, and the getters
 * hand out copies.
 */
package io.fenteno.storage.userSubscriptions

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.getCurrentDate
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import app.reader.article.w_2

internal object PLYUserSubscriptionsStorage : PLYCoroutineScope {
    private const val FILE_NAME = "user_subscriptions_storage.json"

    override val job = w_2.d()

    /**
     * When there is no context the parent is null, so the folder path is just "fenteno", relative
     * to the working directory.
     */
    internal val folder: File by lazy {
        val context = PLYManager.safeContext
        File(context?.cacheDir, "fenteno")
    }

    private var saveJob: Job? = null

    private fun save() {
        // Cancelling the previous job means a burst of updates usually leads to a single write of
        // the latest state.
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            // This skips the write if the job was cancelled before it started running.
            if(!isActive) return@launch
            try {
                // FileOutputStream truncates the file, so each save rewrites the whole snapshot.
                FileOutputStream(File(folder, FILE_NAME)).use { output ->
                    PLYJsonProvider.json.encodeToStream(
                        PLYUserSubscriptions.serializer(),
                        userSubscriptions,
                        output
                    )
                }
            } catch (e: Throwable) {
                // A failed write is only logged, and the in-memory lists stay as they are.
                PLYLogger.internalLog(
                    "Saving $FILE_NAME failed",
                    e,
                    LogLevel.ERROR
                )
            }
        }
    }

    fun close() {
        job.cancel()
    }

    internal var userSubscriptions = PLYUserSubscriptions()

    /**
     * The copy lets callers iterate the list after the lock is released.
     */
    fun getActiveSubscriptions(): List<PLYSubscriptionData> {
        synchronized(userSubscriptions) {
            return userSubscriptions.activeSubscriptions.toList()
        }
    }

    fun getExpiredSubscriptions(): List<PLYSubscriptionData> {
        synchronized(userSubscriptions) {
            return userSubscriptions.expiredSubscriptions.toList()
        }
    }

    suspend fun loadUserSubscriptions() = withContext(Dispatchers.IO) {
        try {
            // On first run this creates the folder and an empty file, so opening the stream below
            // can succeed.
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(folder, FILE_NAME)
            if (!file.exists()) {
                file.createNewFile()
            }
            file.inputStream()
                .use {
                    // An empty file reports zero available bytes, which keeps the default empty
                    // PLYUserSubscriptions.
                    if (it.available() > 0) {
                        // This replaces the whole object rather than merging into it.
                        userSubscriptions = PLYJsonProvider.json.decodeFromStream(PLYUserSubscriptions.serializer(),it)
                        userSubscriptions.fetchPlansAndProducts()
                        PLYLogger.internalLog("User subscriptions loaded successfully")
                    }
                }
        } catch (throwable: Throwable) {
            PLYLogger.internalLog(
                "Failed to load user subscriptions from $FILE_NAME",
                throwable,
                LogLevel.ERROR
            )
        }
    }

    fun setActiveSubscriptions(subscriptions: List<PLYSubscriptionData>) {
        synchronized(userSubscriptions) {
            userSubscriptions.activeSubscriptions.clear()
            userSubscriptions.activeSubscriptions.addAll(subscriptions)
            PLYSessionManager.updateActiveSubscriptionsStorage(subscriptions)
            save()
            // For example, if one of three subscriptions is SANDBOX, the timestamp is cleared. An
            // empty list makes any() false, so the current date is stored.
            val hasSandboxSubscription = subscriptions.any {
                it.data.environment == PLYEnvironment.SANDBOX
            }
            if (hasSandboxSubscription) {
                PLYManager.storage.lastCallSubscription = null
            } else {
                PLYManager.storage.lastCallSubscription = getCurrentDate()
            }
        }
    }

    /**
     * This shares lastCallSubscription with setActiveSubscriptions, so whichever setter runs last
     * decides its value.
     */
    fun setExpiredSubscriptions(subscriptions: List<PLYSubscriptionData>) {
        synchronized(userSubscriptions) {
            userSubscriptions.expiredSubscriptions.clear()
            userSubscriptions.expiredSubscriptions.addAll(subscriptions)
            PLYSessionManager.updateExpiredSubscriptionsStorage(subscriptions)
            save()
            val hasSandboxSubscription = subscriptions.any {
                it.data.environment == PLYEnvironment.SANDBOX
            }
            if (hasSandboxSubscription) {
                PLYManager.storage.lastCallSubscription = null
            } else {
                PLYManager.storage.lastCallSubscription = getCurrentDate()
            }
        }
    }
}
