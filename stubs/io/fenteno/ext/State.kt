// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): purchase states published by
// [Fenteno.purchaseStateLiveData].
package io.fenteno.ext

import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan

sealed class State {
    object Idle : State()
    object PurchaseStarted : State()
    class PurchaseComplete(val plan: PLYPlan? = null) : State()
    object PurchaseDeferred : State()
    /** The error of the last failure is kept on this single object, as callers set it. */
    object PurchaseFailed : State() { var error: PLYError? = null }
    class RestorationComplete(val plan: PLYPlan? = null) : State()
    object RestorationFailed : State() { var error: PLYError? = null }
}
