// Stand-in for the paywall SDK's product (io.fenteno.models.PLYProduct), absent from the copy: a
// product of the paywall's catalogue and the plans it is sold under.
package io.fenteno.models

data class PLYProduct(
    val name: String? = null,
    val vendorId: String? = null,
    val plans: List<PLYPlan> = emptyList(),
)
