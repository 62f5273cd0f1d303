// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): the paywall's own small data set, what the
// SDK would fetch from its backend for a placement: the paywall title and the plans it sells with
// their store prices, and the template its paywall screen (PLYTemplateFragment) draws: the title, one
// line a plan (price and period from the plan's store product), subscribe and restore; the app's
// subscription screen asks for it as presentation "LLVN" and shows no close button. The
// stand-in sells nothing: see Fenteno.purchase.
package io.fenteno.ext

import io.fenteno.models.DistributionType
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYStoreProduct

internal object PLYOffers {
    class Offer(val plan: PLYPlan)

    const val TITLE = "Choisissez votre abonnement"
    const val SUBSCRIBE = "S'abonner"
    const val RESTORE = "Restaurer mes achats"

    val offers = listOf(
        Offer(PLYPlan("Mensuel", "plan_monthly", "monthly", "magazine_monthly", 1, null, DistributionType.RENEWING_SUBSCRIPTION).apply { storeProduct = PLYStoreProduct(4.99, "EUR", "P1M") }),
        Offer(PLYPlan("Annuel", "plan_yearly", "yearly", "magazine_yearly", 2, null, DistributionType.RENEWING_SUBSCRIPTION).apply { storeProduct = PLYStoreProduct(49.99, "EUR", "P1Y") }),
    )

    private fun label(text: String, action: String, planVendorId: String? = null, size: Int = 16) = """
        {"type": "label", "text": "$text", ${planVendorId?.let { "\"plan_vendor_id\": \"$it\"," } ?: ""}
         "on_tap": {"type": "$action"${planVendorId?.let { ", \"plan_vendor_id\": \"$it\"" } ?: ""}},
         "styles": {"normal": {"font": {"size": $size}, "padding": 12, "color": "#000000"},
                    "selected": {"font": {"size": $size}, "padding": 12, "color": "#000000", "background_color": "#FFE14D"}}}"""

    /** The paywall's template, as the SDK's backend would send it. */
    val TEMPLATE = """
        {"id": "paywall_llvn", "vendor_id": "LLVN", "background_color": "#FFFFFF",
         "close_button_color": "#000000", "is_close_button_visible": false,
         "default_plan_vendor_id": "${offers.first().plan.vendorId}",
         "root_component": {"type": "vstack", "styles": {"normal": {"padding": 16}}, "components": [
            {"type": "label", "text": "$TITLE", "styles": {"normal": {"font": {"size": 20, "weight": "bold"}, "padding": 12}}},
            ${offers.joinToString(",") { label("${it.plan.name} — {{PRICE}} / {{PERIOD}}", "select_plan", it.plan.vendorId) }},
            ${label(SUBSCRIBE, "purchase")},
            ${label(RESTORE, "restore")}
         ]}}"""
}
