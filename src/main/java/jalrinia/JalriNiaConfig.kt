package jalrinia

import logging.Logger
import sdk.ConsentState

object JalriNiaConfig {
    /**
     * Credentials set by [configure]
     */
    var credentials: JalriNiaCredentials? = null

    /**
     * Reading this before configure throws UninitializedPropertyAccessException.
     */
    lateinit var transformedEvents: MutableList<Any?>
        private set

    /**
     * Count of transformed events so far.
     */
    var transformedCount: Int = 0
        private set

    /**
     * Success Status Codes
     */
    val SUCCESS_STATUS_CODES = hashSetOf(200, 202)

    /**
     * Responses with these codes count as retryable rather than as failures.
     */
    val RETRY_STATUS_CODES = hashSetOf(503, 504, 429)

    /**
     * Stores the credentials and resets the transformed events
     */
    fun configure(datasetID: String, url: String, accessKey: String) {
        // The access key is replaced by "***" in the log.
        Logger.log(
            ConsentState.APP_EVENTS,
            "CAPITransformerWebRequests",
            " \n\nJalrinia Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n",
            *arrayOf(
                datasetID, url, "***"
            )
        )
        credentials = JalriNiaCredentials(datasetID, url, accessKey)
        // Each configure drops the earlier events, but transformedCount is not reset.
        transformedEvents = ArrayList()
    }
}
