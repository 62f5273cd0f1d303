/*
 * Registers a web checkout with the backend, then polls the receipt's status until it ends and
 * reflects the outcome in store state and events. getClientReferenceId sends the receipt and, for
 * supported providers, creates a lazy polling job that does nothing until startPolling starts it.
 * Each poll waits a configured number of seconds. While the app is in the background it also parks
 * on a continuation, which the process lifecycle's onStart resumes. The coroutine job in
 * pollingJob and that continuation are the shared state. Every terminal outcome goes through
 * cancelProcess, which cancels both and detaches the lifecycle observer.
 */
package io.fenteno.billing.web_checkout

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYReceiptStatus
import io.fenteno.ext.Fenteno
import io.fenteno.ext.State
import io.fenteno.managers.PLYEventManager
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYApiErrorResponse
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPurchaseResponse
import io.fenteno.models.PLYReceipt
import io.fenteno.models.PLYReceiptResponse
import io.fenteno.models.PLYWebCheckoutProvider
import io.fenteno.models.PLYWebCheckoutReceiptBody
import io.fenteno.models.toExpiredSubscriptionData
import io.fenteno.models.toSubscriptionData
import io.fenteno.network.PLYApiRepository
import io.fenteno.storage.userData.PLYUserDataStorage
import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage
import io.fenteno.views.currentDate
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.Response

/**
 * Acts as its own coroutine scope, backed by scopeJob, and as a process lifecycle observer so that
 * returning to the foreground can wake a parked poll.
 */
internal class WebCheckoutManager(
    private val apiService: PLYApiRepository,
) : PLYCoroutineScope, DefaultLifecycleObserver {

    /**
     * Set by prepareReceiptPolling; it is null before any receipt is sent and again after
     * cancelProcess.
     */
    private var pollingJob: Job? = null

    /**
     * cancelProcess never cancels this job, so launches on the manager's scope keep working after
     * a checkout ends.
     */
    private val scopeJob: Job = Job()

    override val job: Job
        get() = scopeJob

    /**
     * Lifecycle addObserver and removeObserver are posted here because the lifecycle must be
     * touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Both onStart and cancelProcess take the continuation out with getAndSet(null), so at most
     * one of them resumes or cancels a given wait.
     */
    private val pollingContinuation = AtomicReference<CancellableContinuation<Unit>?>(null)

    /**
     * Returns at once in the foreground. Otherwise it suspends until onStart resumes it,
     * cancelProcess cancels it, or 20 minutes pass.
     */
    private suspend fun awaitForegroundIfNeeded() {
        if (isAppInForeground()) return
        try {
            withTimeout(20.minutes) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    pollingContinuation.set(continuation)
                    mainHandler.post {
                        ProcessLifecycleOwner.get().lifecycle.addObserver(this@WebCheckoutManager)
                    }
                    // Runs on timeout and on cancelProcess, so the observer added above does not
                    // outlive a cancelled wait.
                    continuation.invokeOnCancellation {
                        mainHandler.post {
                            ProcessLifecycleOwner.get().lifecycle.removeObserver(this@WebCheckoutManager)
                        }
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            // The timeout cancels pollingJob, which is the coroutine running this wait, so polling
            // stops instead of sending another request.
            cancelProcess()
        }
    }

    /**
     * The isActive check skips a continuation that was already cancelled by the timeout.
     */
    override fun onStart(owner: LifecycleOwner) {
        pollingContinuation.getAndSet(null)?.let {
            if (it.isActive) it.resume(Unit)
        }
    }

    /**
     * Reads the error body off the main thread because string() consumes the stream. It returns
     * null for a null response, a missing error body, or an IOException.
     */
    private suspend fun getErrorMessage(response: Response<PLYReceiptResponse>?): String? {
        return try {
            withContext(Dispatchers.Default) {
                response?.errorBody()?.string().also { PLYLogger.d("Network Error $it") }
            }
        } catch (e: IOException) {
            PLYLogger.d("Error parsing error", e)
            null
        }
    }

    private fun isAppInForeground(): Boolean {
        return PLYSessionManager.isApplicationVisible
    }

    /**
     * The previous job is cancelled first, so only one receipt is polled at a time. LAZY start
     * defers all of the work, including the ReceiptCreated event, until startPolling.
     */
    private fun prepareReceiptPolling(
        receipt: PLYReceipt,
        provider: PLYWebCheckoutProvider,
        url: String,
    ) {
        pollingJob?.cancel()
        pollingJob = launch(
            context = Dispatchers.IO,
            start = CoroutineStart.LAZY
        ) {
            PLYEventManager.newEvent(
                event = PLYEvent.ReceiptCreated(
                    presentationAction = PLYSessionManager.lastPurchasedActionPresentation,
                )
            )

            val pollingFrequency =
                PLYManager.storage.configuration.webCheckoutReceiptStatusPollingFrequency
            // This value is used as a count of polls, not as a duration. For example, a frequency
            // of 5 and a value of 12 allow up to 12 polls with 60 seconds of delays, plus any
            // background waits and request time.
            var maxLoopCount = PLYManager.storage.configuration.webCheckoutReceiptValidationTimeout

            // A poll that reaches a terminal status calls cancelProcess, which cancels this job.
            // The loop then stops at its next suspension point rather than reaching the timeout
            // check below.
            while (isActive && maxLoopCount > 0) {
                val time = TimeUnit.SECONDS.toMillis(pollingFrequency.toLong())
                delay(time)
                maxLoopCount--

                awaitForegroundIfNeeded()

                // A non-2xx response or a missing body or receipt is ignored, and the next
                // iteration polls again.
                PLYManager.network {
                    PLYManager.apiService.checkReceipt(
                        receiptId = receipt.id,
                        platform = provider.value,
                    )
                }.also { response ->
                    withContext(Dispatchers.Main) {
                        val apiResponse = response.body()
                        val responseData = apiResponse?.receipt
                        if (response.raw().isSuccessful && apiResponse != null && responseData != null) {
                            verifyReceiptStatus(
                                receipt = responseData,
                                purchases = apiResponse.purchases,
                                provider = provider,
                                url = url,
                            )
                        }
                    }
                }
            }
            // Reached only when every poll came back non-terminal, for example still VERIFYING.
            if (maxLoopCount == 0L) {
                withContext(Dispatchers.Main) {
                    PLYLogger.w("Receipt validation timeout")
                    val error = PLYError.ReceiptValidationTimeOut

                    PLYEventManager.newEvent(
                        PLYEvent.ReceiptFailed(
                            error = error,
                            presentationAction = PLYSessionManager.lastPurchasedActionPresentation,
                        )
                    )
                    PLYStoreManager.updateState(
                        State.PurchaseFailed.also {
                            it.error = error
                        }
                    )

                    PLYEventManager.newEvent(
                        PLYEvent.WebCheckoutTimedOut(
                            displayMode = provider.name,
                            redirectedUrl = url,
                            message = "Receipt validation timeout",
                        )
                    )
                }
                // Cancels the polling coroutine's own job.
                cancel()
            }
        }
    }

    /**
     * Attaches attribution from the last purchased presentation. When the presentation or its
     * contentId is null, contentId falls back to PLYEvent.contentId.
     */
    private suspend fun sendReceipt(
        webCheckoutProvider: PLYWebCheckoutProvider,
    ): Response<PLYReceiptResponse> {
        val presentation = PLYSessionManager.lastPurchasedActionPresentation
        val body = PLYWebCheckoutReceiptBody(
            presentationId = presentation?.internalId,
            placementId = presentation?.internalPlacementId,
            campaignId = presentation?.internalCampaignId,
            abTestId = presentation?.internalAbTestId,
            abTestVariantId = presentation?.internalAbTestVariantId,
            contentId = presentation?.contentId ?: PLYEvent.contentId,
            audienceId = presentation?.internalAudienceId,

            flowId = presentation?.flow?.id,
            flowStepId = presentation?.flow?.stepId,
        )
        return PLYManager.network {
            apiService.verifyWebCheckout(
                platform = webCheckoutProvider.value,
                data = body,
            )
        }
    }

    /**
     * Maps the server status to an outcome. FAILED, PENDING, COMPLETED and unknown statuses end
     * the process, while VERIFYING and TRANSMITTING keep polling.
     */
    private suspend fun verifyReceiptStatus(
        receipt: PLYReceipt,
        purchases: PLYPurchaseResponse?,
        provider: PLYWebCheckoutProvider,
        url: String,
    ) {
        withContext(Dispatchers.Main) {
            when (receipt.validationStatus) {
                PLYReceiptStatus.FAILED -> {
                    // Uses the server's error message when present, otherwise the error's default
                    // message.
                    val error = PLYError.ValidationFailed().apply {
                        message = receipt.errorMessage ?: message
                    }
                    PLYSessionManager.clearLastPurchasedActionPresentation()
                    PLYEventManager.newEvent(
                        PLYEvent.ReceiptFailed(
                            error = error,
                            presentationAction = PLYSessionManager.lastPurchasedActionPresentation,
                        )
                    )
                    PLYLogger.w("Receipt verification failed ${error.message}")
                    webCheckoutFailed(provider, url)
                    cancelProcess()
                }
                PLYReceiptStatus.VERIFYING,
                PLYReceiptStatus.TRANSMITTING,
                -> {
                    // Nothing to do
                }
                PLYReceiptStatus.PENDING -> {
                    webCheckoutFailed(provider, url)
                    cancelProcess()
                }
                // The steps below run in order on the main thread. Any exception among them is
                // treated as a failed checkout.
                PLYReceiptStatus.COMPLETED -> {
                    // Success
                    try {
                        Fenteno.mutableDataPurchase.setValue(null)
                        PLYStoreManager.purchaseResultHandler?.invoke(null)
                        PLYManager.storage.hasPurchased = true
                        PLYSessionManager.clearStorage()
                        // When the response carries any subscription, non-consumable or expired
                        // subscription, they are stored directly. Otherwise the subscriptions are
                        // refreshed from the server.
                        if (purchases != null && (purchases.subscriptions.isNotEmpty() ||
                                    purchases.nonConsumables.isNotEmpty() ||
                                    purchases.expiredSubscriptions.isNotEmpty())) {
                            val activeSubscriptions = purchases.toSubscriptionData()
                            val expiredSubscriptions = purchases.toExpiredSubscriptionData()
                            PLYUserSubscriptionsStorage.setActiveSubscriptions(activeSubscriptions)
                            PLYUserSubscriptionsStorage.setExpiredSubscriptions(expiredSubscriptions)
                        } else {
                            // Launched on the manager's scope rather than the polling coroutine,
                            // so cancelProcess cancelling pollingJob just after does not cancel
                            // this refresh.
                            this@WebCheckoutManager.launch {
                                Fenteno.userSubscriptions(true)
                            }
                        }
                        PLYEventManager.newEvent(
                            PLYEvent.ReceiptValidated(
                                presentationAction = PLYSessionManager.lastPurchasedActionPresentation,
                            )
                        )
                        val event = PLYSessionManager.lastPurchasedActionPresentation
                        val screenId = event?.internalId
                        // A converted screen is recorded only when a presentation with an
                        // internalId exists.
                        if (event != null && screenId != null) {
                            PLYUserDataStorage.updateConvertedScreenEntity(
                                screenId = screenId,
                                placementId = event.internalPlacementId,
                                conversionDate = currentDate,
                            )
                        }
                        PLYStoreManager.updateState(
                            State.PurchaseComplete()
                        )
                        // Cleared after the events above, so those events still carry the
                        // presentation.
                        PLYEvent.contentId = null
                        PLYSessionManager.clearLastPurchasedActionPresentation()
                        cancelProcess()
                    } catch (e: Throwable) {
                        webCheckoutFailed(provider, url)
                        cancelProcess()
                    }
                }
                else -> {
                    PLYSessionManager.clearLastPurchasedActionPresentation()
                    PLYLogger.w("No receipt found")
                    webCheckoutFailed(provider, url)
                    cancelProcess()
                }
            }
        }
    }

    /**
     * Always reports ValidationFailed in the store state and the AbsentReceipt message in the
     * event, whatever the actual cause.
     */
    private fun webCheckoutFailed(provider: PLYWebCheckoutProvider, url: String) {
        PLYStoreManager.updateState(
            State.PurchaseFailed.also {
                it.error = PLYError.ValidationFailed()
            }
        )
        PLYEventManager.newEvent(
            PLYEvent.WebCheckoutError(
                displayMode = provider.name,
                redirectedUrl = url,
                message = PLYError.AbsentReceipt.message,
            )
        )
    }

    /**
     * Does nothing if no receipt has been prepared. Starting a job that is already running has no
     * further effect.
     */
    fun startPolling() {
        pollingJob?.start()
    }

    /**
     * Calling this again finds both fields null and only posts another observer removal.
     */
    fun cancelProcess() {
        pollingJob?.cancel()
        pollingJob = null
        pollingContinuation.getAndSet(null)?.cancel()
        mainHandler.post {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        }
    }

    /**
     * Returns the receipt id used as the client reference. A blank URL sets PurchaseFailed and
     * returns null.
     */
    suspend fun getClientReferenceId(
        provider: PLYWebCheckoutProvider,
        url: String?,
    ): String? {
        if (url.isNullOrBlank()) {
            PLYStoreManager.updateState(
                State.PurchaseFailed.also {
                    it.error = PLYError.Unknown().also { error ->
                        error.message = "Web URL is null or blank"
                    }
                }
            )
            return null
        }

        val receiptResponse = sendReceipt(provider)

        // A failed request for a supported provider reports the failure and throws
        // PLYError.Network. For an unsupported provider it continues with a null receipt and
        // returns null.
        val response = if (receiptResponse.raw().isSuccessful) {
            val data = receiptResponse.body()
            data?.receipt
        } else {
            PLYLogger.d("Network Error $receiptResponse")
            val message = getErrorMessage(receiptResponse)
            val code = receiptResponse.raw().code
            // The error body goes through PLYApiErrorResponse for a formatted message. The HTTP
            // code comes from the raw response.
            val error = PLYApiErrorResponse.parseError(message)
            val errorMessage = error?.format()
            val plyError = PLYError.Network(
                code = code,
                message = errorMessage,
            )
            PLYLogger.w("Send receipt error $plyError")
            if (provider.isSupported()) {
                webCheckoutFailed(provider, url)
                throw plyError
            }
            null
        }
        // An already completed receipt sets PurchaseComplete and then throws
        // IllegalStateException, so no id is returned and no polling is prepared.
        if (response != null && response.validationStatus == PLYReceiptStatus.COMPLETED) {
            PLYStoreManager.updateState(
                State.PurchaseComplete()
            )
            error(
                "Web checkout receipt ${response.id} is already completed with " +
                        "(status=${response.validationStatus})"
            )
        }

        val receiptId = response?.id
        // Polling is prepared only for supported providers. Unsupported providers still get the id
        // back, but nothing polls their receipt.
        if (response != null && provider.isSupported()) {
            prepareReceiptPolling(receipt = response, provider = provider, url = url)
        }
        return receiptId
    }
}
