/*
 * Holds the device's connectivity state as a process-wide LiveData. When the first observer
 * becomes active, it registers a NetworkStateCallback for request, and that callback posts true or
 * false into it. When the last observer leaves, the callback is unregistered. isConnected gives a
 * one-off answer from the active network and ignores the observed value.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest

import androidx.lifecycle.MutableLiveData

import com.ldf.elle.view.ElleApplication

object ConnectivityMonitor : MutableLiveData<Boolean?>() {
    /**
     * Both must be assigned before onActive() or isConnected() runs, or the lateinit access throws.
     */
    lateinit var app: ElleApplication
    lateinit var request: NetworkRequest
    /**
     * This is set only after registration succeeds, so onInactive unregisters only a callback that
     * was actually registered. If registration fails, the field stays null and the observed value
     * does not change.
     */
    private var networkCallback: NetworkStateCallback? = null

    override fun onActive() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val callback = NetworkStateCallback()
            cm.registerNetworkCallback(request, callback)
            networkCallback = callback
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInactive() {
        val callback = networkCallback ?: return
        networkCallback = null
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.unregisterNetworkCallback(callback)
    }

    @JvmStatic
    fun isConnected(): Boolean {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.getActiveNetworkInfo()
        return netInfo != null && netInfo.isConnected()
    }
}
