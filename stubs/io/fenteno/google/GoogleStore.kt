// Stand-in for the Fenteno paywall SDK (io.fenteno.google): the Google Play store. No billing
// library here, so it is never available and every purchase fails.
package io.fenteno.google

class GoogleStore : Store {
    override val name: String = "GOOGLE_PLAY_STORE"
    override fun isAvailable(): Boolean = false
}
