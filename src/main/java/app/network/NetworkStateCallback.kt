package app.network

import android.net.ConnectivityManager
import android.net.Network

/**
 * Passes true to ConnectivityMonitor.i when a network appears, and false when one is lost or none
 * is found.
 */
class NetworkStateCallback: ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        ConnectivityMonitor.i(true)
        // network available
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        ConnectivityMonitor.i(false)
        // network unavailabe
    }

    override fun onUnavailable() {
        super.onUnavailable()
        ConnectivityMonitor.i(false)
        // network unavailabe
    }
}
