// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): alerts a paywall shows the user.
package io.fenteno.ext

import io.fenteno.models.PLYError

sealed class PLYAlertMessage(
    val titleMessage: String?,
    open val contentMessage: String?,
) {
    object InAppSuccess : PLYAlertMessage("Thank you", "Your purchase was successful.")
    object InAppSuccessUnauthentified : PLYAlertMessage("Thank you", "Your purchase was successful. Sign in to use it on your other devices.")
    object InAppRestorationSuccess : PLYAlertMessage("Restored", "Your purchases were restored.")
    class InAppOptionChangedSuccess(val renewalDate: String?) : PLYAlertMessage(
        "Subscription changed",
        if (renewalDate != null) "Your new option starts on $renewalDate." else "Your new option starts at the next renewal.",
    )
    class InAppError(val error: PLYError?) : PLYAlertMessage("Error", error?.message ?: "An error occurred.")
}
