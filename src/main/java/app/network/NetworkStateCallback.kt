package app.network

import android.net.ConnectivityManager
import android.net.Network

/**
 * Passes true to ConnectivityMonitor.postValue when a network appears, and false when one is lost or none
 * is found.
 */
class NetworkStateCallback: ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        ConnectivityMonitor.postValue(true)
        // network available
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        ConnectivityMonitor.postValue(false)
        // network unavailabe
    }

    override fun onUnavailable() {
        super.onUnavailable()
        ConnectivityMonitor.postValue(false)
        // network unavailabe
    }
}
