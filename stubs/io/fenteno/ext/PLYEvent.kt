// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): events the SDK records. Each event has a
// name and the attribution properties of the paywall it came from.
package io.fenteno.ext

import io.fenteno.models.PLYError
import io.fenteno.network.ProductProperty

data class PLYEventProperties(
    val displayedPresentation: String? = null,
    val placementId: String? = null,
    val audienceId: String? = null,
    val campaignId: String? = null,
    val abTestId: String? = null,
    val abTestVariantId: String? = null,
    val contentId: String? = null,
    val internalPresentationId: String? = null,
    val internalPlacementId: String? = null,
    val internalAudienceId: String? = null,
    val internalCampaignId: String? = null,
    val internalAbTestId: String? = null,
    val internalAbTestVariantId: String? = null,
    val url: String? = null,
    val planId: String? = null,
    val errorMessage: String? = null,
    val message: String? = null,
    val displayMode: String? = null,
    val installedAt: String? = null,
    val product: ProductProperty? = null,
) {
    companion object {
        /** Properties attributing an event to [presentation]. */
        @JvmStatic
        fun from(presentation: PLYPresentation?): PLYEventProperties = PLYEventProperties(
            displayedPresentation = presentation?.id,
            placementId = presentation?.placementId,
            audienceId = presentation?.audienceId,
            campaignId = presentation?.campaignId,
            abTestId = presentation?.abTestId,
            abTestVariantId = presentation?.abTestVariantId,
            contentId = presentation?.contentId ?: PLYEvent.contentId,
            internalPresentationId = presentation?.internalId,
            internalPlacementId = presentation?.internalPlacementId,
            internalAudienceId = presentation?.internalAudienceId,
            internalCampaignId = presentation?.internalCampaignId,
            internalAbTestId = presentation?.internalAbTestId,
            internalAbTestVariantId = presentation?.internalAbTestVariantId,
        )
    }
}

sealed class PLYEvent(val name: String, val properties: PLYEventProperties = PLYEventProperties()) {

    override fun toString(): String = "PLYEvent($name, $properties)"

    class AppInstalled(installedAt: String?) : PLYEvent("APP_INSTALLED", PLYEventProperties(installedAt = installedAt))
    class AppUpdated : PLYEvent("APP_UPDATED")
    class AppConfigured : PLYEvent("APP_CONFIGURED")
    class LinkOpened(url: String?) : PLYEvent("LINK_OPENED", PLYEventProperties(url = url))
    object LoginTapped : PLYEvent("LOGIN_TAPPED")
    class PlanSelected(planVendorId: String?) : PLYEvent("PLAN_SELECTED", PLYEventProperties(planId = planVendorId))
    class PresentationOpened(vendorId: String?) : PLYEvent("PRESENTATION_OPENED", PLYEventProperties(displayedPresentation = vendorId))
    class PresentationSelected(vendorId: String?) : PLYEvent("PRESENTATION_SELECTED", PLYEventProperties(displayedPresentation = vendorId))
    class PresentationViewed(vendorId: String?) : PLYEvent("PRESENTATION_VIEWED", PLYEventProperties(displayedPresentation = vendorId))
    object ProductFetchError : PLYEvent("PRODUCT_FETCH_ERROR")
    object PurchaseCancelledByApp : PLYEvent("PURCHASE_CANCELLED_BY_APP")
    class PurchaseTapped(val product: Any?, productProperty: ProductProperty?) :
        PLYEvent("PURCHASE_TAPPED", PLYEventProperties(product = productProperty))
    class ReceiptCreated(presentationAction: PLYPresentation? = null) :
        PLYEvent("RECEIPT_CREATED", PLYEventProperties.from(presentationAction))
    class ReceiptFailed(val error: PLYError?, presentationAction: PLYPresentation? = null) :
        PLYEvent("RECEIPT_FAILED", PLYEventProperties.from(presentationAction).copy(errorMessage = error?.message))
    /** Also usable bare (`PLYEvent.ReceiptValidated`) for an event with no attribution. */
    class ReceiptValidated(presentationAction: PLYPresentation? = null) :
        PLYEvent("RECEIPT_VALIDATED", PLYEventProperties.from(presentationAction)) {
        companion object : PLYEvent("RECEIPT_VALIDATED")
    }
    object RestoreStarted : PLYEvent("RESTORE_STARTED")
    class WebCheckoutError(displayMode: String?, redirectedUrl: String?, message: String?) :
        PLYEvent("WEB_CHECKOUT_ERROR", PLYEventProperties(displayMode = displayMode, url = redirectedUrl, message = message))
    class WebCheckoutTimedOut(displayMode: String?, redirectedUrl: String?, message: String?) :
        PLYEvent("WEB_CHECKOUT_TIMED_OUT", PLYEventProperties(displayMode = displayMode, url = redirectedUrl, message = message))

    companion object {
        /** Content id given with the last purchase, used when a paywall carries none. */
        @JvmStatic
        var contentId: String? = null
    }
}
