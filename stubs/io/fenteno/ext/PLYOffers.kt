// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): the paywall's own small data set, what the
// SDK would fetch from its backend for a placement: the paywall title and the plans it sells with
// their store prices. The stand-in sells nothing: see Fenteno.purchase.
package io.fenteno.ext

import io.fenteno.models.DistributionType
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYStoreProduct

internal object PLYOffers {
    class Offer(val plan: PLYPlan, val price: String)

    const val TITLE = "Choisissez votre abonnement"
    const val SUBSCRIBE = "S'abonner"
    const val RESTORE = "Restaurer mes achats"
    const val CLOSE = "Fermer"

    val offers = listOf(
        Offer(PLYPlan("Mensuel", "plan_monthly", "monthly", "magazine_monthly", 1, null, DistributionType.RENEWING_SUBSCRIPTION).apply { storeProduct = PLYStoreProduct(4.99, "EUR", "P1M") }, "4,99 € / mois"),
        Offer(PLYPlan("Annuel", "plan_yearly", "yearly", "magazine_yearly", 2, null, DistributionType.RENEWING_SUBSCRIPTION).apply { storeProduct = PLYStoreProduct(49.99, "EUR", "P1Y") }, "49,99 € / an"),
    )
}
