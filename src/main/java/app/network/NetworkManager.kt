/*
 * Provides sign-in and connectivity helpers. createSignInClient builds a Google sign-in client
 * that asks for an ID token for the web client id and for the email. hasNetworkConnection asks the
 * platform whether any network offers internet, using the older active-network API below API level
 * 29. hasInternetAccess builds on it with a live HTTP request to a remotely configured URL.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ldf.elle.view.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import app.util.Logger2
import app.util.getApplicationInstance
import com.ldf.elle.view.network.remoteconfig.RemoteConfig


object NetworkManager {
    val embedTags = arrayOf("iframe")

    @JvmStatic
    fun createSignInClient(activity: FragmentActivity?): GoogleSignInClient? {
        // A null activity yields null instead of a client, so callers must handle the null case.
        if (activity == null) {
            return null
        } else {
            val clientId = activity.getString(R.string.default_web_client_id)
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build()
            return GoogleSignIn.getClient(activity, options)
        }
    }

    @JvmStatic
    fun hasNetworkConnection(): Boolean {
        val connectivityManager = getApplicationInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = false
        // Below API level 29, only the single active network is examined.
        if (Build.VERSION.SDK_INT < 29) {
            var networkInfo = connectivityManager.getActiveNetworkInfo()
            if (networkInfo != null && networkInfo.isConnected()) {
                result = true
            }
        } else {
            val networks = connectivityManager.getAllNetworks()
            if (networks.size > 0) {
                for (network in networks) {
                    // any network offering internet access counts
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    if (networkCapabilities != null) {
                        // The OR over every network means one internet-capable network among
                        // several is enough, and an empty array leaves the result false. The
                        // capability means the network claims internet access, not that it has
                        // been verified.
                        result = result or networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    }
                }
            }
        }

        return result
    }

    fun hasInternetAccess(): Boolean {
        if (hasNetworkConnection()) {
            try {
                // This is a blocking network call, so Android rejects it on the main thread. The
                // 1500 ms timeout limits only the connect step; no read timeout is set.
                val urlc = URL(RemoteConfig.getConnectivityCheckUrl()).openConnection() as HttpURLConnection
                urlc.setRequestProperty("User-Agent", "Android")
                urlc.setRequestProperty("Connection", "close")
                urlc.connectTimeout = 1500
                urlc.connect()
                // Only an empty HTTP 204 counts as access, so a 200 page served in its place
                // returns false.
                return urlc.responseCode == 204 &&
                        urlc.contentLength == 0
            } catch (e: IOException) {
                Log.e("NetworkManager", "Error checking internet connection", e)
                return false
            }
        }
        // This is reached only when no network is reported. I/O failures are logged above and
        // return false separately.
        Logger2.log("NetworkManager", this, "No network available!")
        return false
    }

}
