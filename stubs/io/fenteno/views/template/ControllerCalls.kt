// The forms in which the paywall SDK copy's renderer views call PLYViewController and their own
// FentenoView (argument names and accessors of another build of the SDK), each the member it means.
package io.fenteno.views.template

import io.fenteno.ext.ComponentState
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
