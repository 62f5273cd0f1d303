/*
 * Exposes methods to the player's JavaScript: one returns embedder properties as JSON, one passes
 * an event into the player.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import com.dailymotion.android.player.sdk.PlayerWebView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson

class EmbedderBridge internal constructor(private val webView: PlayerWebView, private val adInfo: AdvertisingIdClient.Info?) {
	companion object {
		private const val EMBEDDER_PROPERTIES_VERSION = "0.2.12"
		private const val OMSDK_VERSION = "1.3.20-Dailymotion"
		private const val OMSDK_PARTNER = "Dailymotion"
		private const val OM_VERSION = "0.2.8"
	}

	@JavascriptInterface
	fun getEmbedderProperties(): String {
		return Gson().toJson(
			mapOf(
				"sdk" to EMBEDDER_PROPERTIES_VERSION, "capabilities" to mapOf(
					"omsdk" to OMSDK_VERSION,
					"ompartner" to OMSDK_PARTNER,
					"omversion" to OM_VERSION,
					"deviceId" to (adInfo?.id ?: ""),
					"limitAdTracking" to (adInfo?.isLimitAdTrackingEnabled ?: true)
				)
			)
		).toString()
	}

	@JavascriptInterface
	fun triggerEvent(e: String) {
		// JavaScript interface calls arrive on a background thread, so the event is posted rather
		// than run directly.
		webView.c?.post {
			webView.triggerEvent(e)
		}
	}
}
