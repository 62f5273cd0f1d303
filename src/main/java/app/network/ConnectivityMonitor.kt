package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest

import androidx.lifecycle.o0_2

import com.ldf.elle.view.ElleApplication

object ConnectivityMonitor : o0_2<Boolean?>() {
    /**
     * Both must be assigned before g() or isConnected() runs, or the lateinit access throws.
     */
    lateinit var application: ElleApplication
    lateinit var networkRequest: NetworkRequest

    /**
     * Each call registers a new callback. Registration errors are only printed.
     */
    override fun g() {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val networkCallback = NetworkStateCallback()
            cm.registerNetworkCallback(networkRequest, networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isConnected(): Boolean {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when there is no active network, which counts as disconnected.
        val netInfo = cm.getActiveNetworkInfo()
        return netInfo != null && netInfo.isConnected()
    }
}
