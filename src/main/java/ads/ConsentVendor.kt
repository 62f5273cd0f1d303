package ads

/** A vendor of the consent notice, known to the consent SDK by [vendorId]. */
class ConsentVendor(val vendorId: String)
