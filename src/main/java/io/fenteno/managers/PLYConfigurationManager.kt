/*
 * Starts the SDK once and reports the outcome through a one-shot callback. configure builds a
 * lazily started job that runs init, which checks in-app purchase support and the API key, fetches
 * the server configuration and loads user and product state, then fetches products. The job
 * records success or failure in PLYSessionManager and always starts a new session. The job starts
 * right away when the app is visible; otherwise startConfiguration must start it later. A call
 * that arrives while a job is pending waits up to 20 seconds for it.
 */
package io.fenteno.managers

import android.os.Build
import io.fenteno.common.fentenoScope
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYError
import io.fenteno.models.getImageUrls
import io.fenteno.network.PLYApiRepository
import io.fenteno.storage.PLYStorage
import io.fenteno.storage.userData.PLYUserDataStorage
import io.fenteno.views.CoilImageLoader
import io.fenteno.views.toISO8601
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class PLYConfigurationManager(
    private val storage: PLYStorage,
    private val apiService: PLYApiRepository,
) {

    /**
     * Holds the single configuration job; configure replaces it only when it is absent or
     * finished.
     */
    private var job: Job? = null
    private var callback: ((Boolean, PLYError?) -> Unit)? = null

    /**
     * Both flags are needed: an initialized manager whose start job has not succeeded still counts
     * as not configured.
     */
    val isConfigured: Boolean
        get() = PLYManager.isInitialized && PLYSessionManager.sdkStarted

    private fun checkFirstLaunch() {
        PLYManager.safeContext?.let { context ->
            val lastVersionCode = storage.clientVersionCode

            // Get current version code
            val currentVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
            }

            // Get first install time
            var installedAt: String? = null
            try {
                installedAt = Date(context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime).toISO8601()
            } catch (e: Exception) {
                PLYLogger.e("Error to get first install date", e)
            }

            // Check if app has been installed or updated
            if (lastVersionCode != currentVersionCode) {
                // An install time that differs from the stored one counts as a fresh install. If
                // the time could not be read, a version change counts as an update: stored 12 and
                // current 13 with the same install time gives AppUpdated.
                if (installedAt != null && storage.appInstalledAt != installedAt) {
                    storage.appInstalledAt = installedAt
                    PLYEventManager.newEvent(
                        PLYEvent.AppInstalled(installedAt)
                    )
                } else {
                    // Trigger app updated event
                    PLYEventManager.newEvent(PLYEvent.AppUpdated())
                }
            }

            // Update last version code
            storage.clientVersionCode = currentVersionCode
        }
    }


    /**
     * Set while the lazy job waits for the app to become visible; startConfiguration clears it.
     */
    internal var waitingToConfigure = false
    suspend fun configure(): Boolean {
        // Both early returns still fire the pending callback, so callers hear back even when no
        // job runs.
        if(!PLYManager.isInitialized) {
            invokeCallback(false, PLYError.Application("Application context not provided to SDK"))
            return false
        } else if(isConfigured) {
            invokeCallback(true)
            return true
        }

        // True when there is no job or the last one finished. This lets a failed or cancelled
        // start be retried with a fresh job.
        if(job?.isCompleted != false) {
            job?.cancel()
            // LAZY means nothing runs until join or startConfiguration starts the job.
            job = fentenoScope.launch(start = CoroutineStart.LAZY) {
                // Guards against a start that succeeded between creating the job and running it.
                if(PLYSessionManager.sdkStarted) {
                    return@launch
                }
                try {
                    withContext(Dispatchers.IO) {
                        val startTime = System.currentTimeMillis()
                        init()
                        PLYProductsManager.fetchProducts()
                        val duration = System.currentTimeMillis() - startTime
                        PLYLogger.internalLog("SDK starting duration: ${duration}ms")
                        // Fenteno was started successfully
                        PLYSessionManager.sdkStarted = true
                        PLYSessionManager.sdkStartDuration = duration
                        PLYSessionManager.sdkStartError = null
                        PLYEventManager.newEvent(PLYEvent.AppConfigured())
                    }
                    invokeCallback(true)
                } catch (e: PLYError) {
                    // If the job was cancelled, this rethrows. A cancelled run then records no
                    // error and fires no failure callback.
                    coroutineContext.ensureActive()
                    PLYLogger.e("Unable to start sdk", e)
                    PLYSessionManager.sdkStarted = false
                    PLYSessionManager.sdkStartDuration = null
                    PLYSessionManager.sdkStartError = e.message
                    invokeCallback(false, e)
                } catch (e: Exception) {
                    coroutineContext.ensureActive()
                    PLYLogger.e("Error to start sdk", e)
                    PLYSessionManager.sdkStarted = false
                    PLYSessionManager.sdkStartDuration = null
                    PLYSessionManager.sdkStartError = e.message
                    invokeCallback(false, PLYError.Unknown(cause = e))
                } finally {
                    // Runs on success, failure and cancellation alike.
                    PLYSessionManager.startNewSession()
                }
            }
            // Starting as soon as the app is in foreground
            if (PLYSessionManager.isApplicationVisible) {
                // Joining a lazy job also starts it, so the caller suspends until the whole start
                // finishes.
                job?.join()
                return true
            } else {
                PLYLogger.d("Waiting for application to be visible to start SDK")
                waitingToConfigure = true
                // False here means "deferred", not "failed"; the callback stays pending until the
                // job runs.
                return false
            }
        } else {
            // The other case is a job that exists and has not completed, including a lazy one
            // still waiting for visibility. Joining it here starts it.
            PLYLogger.d("Configuration already in progress, set a 20 seconds timeout")
            return try {
                withTimeout(20.seconds) {
                    job?.join()
                }
                true
            } catch (e: TimeoutCancellationException) {
                PLYLogger.e("Configuration is taking too long, cancelling it")
                // Cancelling makes the job's catch blocks rethrow through ensureActive, so only
                // this path reports the timeout to the callback.
                job?.cancel(CancellationException("Configuration is taking too long", null))
                invokeCallback(false, PLYError.Application("Configuration is taking too long"))
                false
            }
        }
    }

    /**
     * Clearing after the call makes the callback fire at most once per setCallback.
     */
    private fun invokeCallback(result: Boolean, error: PLYError? = null) {
        callback?.invoke(result, error)
        callback = null
    }

    @Throws(PLYError::class)
    internal suspend fun init() {
        val start = System.currentTimeMillis()
        PLYLogger.d("Init SDK (v.5.6.0) ...")

        // A failure here is reported through the callback and the session fields, but init keeps
        // going to the key check and the fetch.
        try {
            PLYStoreManager.checkAvailabilityOfInAppPurchase()
        } catch (e: PLYError) {
            withContext(Dispatchers.Main) {
                invokeCallback(false, e)
            }
            PLYSessionManager.sdkStarted = false
            PLYSessionManager.sdkStartDuration = null
            PLYSessionManager.sdkStartError = e.message
        }

        // Check if we are initialized
        if (Fenteno.apiKey == null || Fenteno.apiKey?.isBlank() == true) {
            PLYLogger.e("Fenteno was not initialized. You must set an `apiKey` with `Fenteno.Builder()`")
            throw PLYError.Configuration.apply {
                message = "API key not set"
            }
        }

        // Retrieve configuration from server
        if(!PLYSessionManager.sdkStarted) {
            PLYLogger.d("Fetching configuration")
            // PLYManager.network wraps the call; the response's status code and body decide the
            // outcome below.
            PLYManager.network {
                apiService.getConfiguration()
            }.apply {
                if (!isSuccessful) {
                    // The callback is used up here, so the later invokeCallback in configure
                    // finds none to call.
                    if(code() == 521) {
                        withContext(Dispatchers.Main) {
                            invokeCallback(false, PLYError.Configuration.apply {
                                message = "Too many calls to start SDK"
                            })
                        }
                        throw PLYError.Configuration.apply {
                            message = "Too many calls to start SDK"
                        }
                    }
                    // A 403 wipes stored data before the Network error is thrown.
                    if(code() == 403) {
                        PLYLogger.e("Access forbidden, check your API key")
                        storage.clear()
                    }
                    throw PLYError.Network(
                        code(),
                        errorBody()?.string()
                    )
                }
            }
        }

        PLYLogger.d("Configuration and products loaded")

        // Save tracked events
        storage.saveTrackedEvents(storage.configuration.trackedEvents)

        // Launched without waiting, so image downloads do not delay the start.
        fentenoScope.launch {
            CoilImageLoader.prefetchImageAssets(urls = storage.configuration.assetsToPrefetch.getImageUrls())
        }
        PLYUserAttributeManager.retrieveAttributes()

        PLYUserDataStorage.loadUserData()

        PLYContentIdManager.retrieve()

        PLYManager.privacyManager.load()

        // Log app_installed / app_updated
        checkFirstLaunch()

        PLYLogger.d("SDK ready")
        PLYLogger.internalLog("init duration: ${System.currentTimeMillis() - start}ms")
    }

    fun setCallback (callback: ((Boolean, PLYError?) -> Unit)?) {
        // A null argument leaves any earlier callback in place rather than clearing it.
        callback?.let {
            this.callback = it
        }
    }

    fun startConfiguration() {
        waitingToConfigure = false
        // Has no effect when there is no job or it already started; it starts a job that configure
        // left waiting.
        job?.start()
    }

    fun cancel() {
        // Cancel the configuration process
        job?.cancel()
    }
}
