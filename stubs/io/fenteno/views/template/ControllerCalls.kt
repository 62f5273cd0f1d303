// The forms in which the paywall SDK copy's renderer views call PLYViewController and their own
// FentenoView (argument names and accessors of another build of the SDK), each the member it means.
package io.fenteno.views.template

import io.fenteno.ext.ComponentState
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.models.PLYPlan
import io.fenteno.views.template.models.Component

fun PLYViewController.setViewWithAction(view: Pair<FentenoView<*>, ComponentState>?) {
    viewWithAction = view
}

fun PLYViewController.onPurchase(productId: String?) = onPurchase(planVendorId = productId)

suspend fun PLYViewController.applySelectedForPlan(component: Component?, plancode: String?) =
    applySelectedForPlan(except = component, planVendorId = plancode)

suspend fun PLYViewController.applySelectedForPresentation(component: Component?, presentationVendorId: String?) =
    applySelectedForPresentation(except = component, presentationId = presentationVendorId)

fun FentenoView<*>.isSetup(): Boolean = isSetup

fun PLYViewController.setCurrentPresentationId(id: String) {
    currentPresentationId = id
}

fun PLYViewController.setPurchaseResult(result: PLYProductViewResult?) {
    purchaseResult = result
}

fun PLYViewController.setPlanToBuy(plan: PLYPlan?) {
    planToBuy = plan
}

fun PLYViewController.setCallbackResultHandler(handler: ((PLYProductViewResult, PLYPlan?) -> Unit)?) {
    callbackResultHandler = handler
}
