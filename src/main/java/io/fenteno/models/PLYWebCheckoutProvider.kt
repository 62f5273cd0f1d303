package io.fenteno.models

/**
 * Supported third-party providers for web checkout
 */
enum class PLYWebCheckoutProvider(val value: String) {
    STRIPE("stripe"),
    OTHER("other");

    companion object {
        fun fromString(value: String?): PLYWebCheckoutProvider {
            return entries.firstOrNull {
                // Matches the constant name, ignoring case; null or unknown input falls back to
                // OTHER.
                it.name.equals(value, ignoreCase = true)
            } ?: OTHER // default to unsupported provider
        }
    }

    /**
     * Returns true if this provider is supported
     */
    fun isSupported(): Boolean {
        // Exhaustive when: a new constant must be handled here to compile.
        return when (this) {
            STRIPE -> true
            OTHER -> false
        }
    }
}
