// Stand-in for the Didomi consent SDK (io.didomi.sdk): snapshot of the user's consent choices.
package io.didomi.sdk

/**
 * Holds only vendors, whereas the status from the Didomi SDK also carries purposes.
 */
class CurrentUserStatus(
    /** Per-vendor status; see [Didomi.getCurrentUserStatus]. */
    val vendors: Map<String, VendorStatus>,
) {
    class VendorStatus(val id: String, val enabled: Boolean)
}
