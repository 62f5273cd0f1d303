/*
 * Sealed error hierarchy of the paywall SDK. Some subclasses carry a message, a cause or a numeric
 * code; singleton objects cover the fixed conditions.
 */
package io.fenteno.models

/**
 * A failure of the paywall SDK. The message can be replaced after creation (callers adjust the
 * shared Configuration error before reporting it).
 */
sealed class PLYError(
    override var message: String? = null,
    override val cause: Throwable? = null
) : Throwable(message, cause) {

    class Application(message: String?) : PLYError(message)

    /**
     * The message comes from the cause, so without a cause both are null.
     */
    class Unknown(cause: Throwable? = null) : PLYError(cause?.message, cause)

    class Network(val code: Int, message: String?) : PLYError(message)

    class ValidationFailed : PLYError()

    /**
     * This is a singleton, so changing its message changes it for every holder of Configuration.
     */
    object Configuration : PLYError()

    object ReceiptValidationTimeOut : PLYError()

    object AbsentReceipt : PLYError()
}
