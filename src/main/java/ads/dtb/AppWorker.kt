package ads.dtb

import ads.AdManager
import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Answer of the header bidder for the opening interstitial. A bid adds its key-values to the
 * request; onFailure loads the same request without them. (R8 had merged many library roles into
 * this class — gms ads internals, disk caches, Crashlytics key stores, custom tabs — which were
 * dropped.)
 */
class AppWorker(
    private val owner: AdManager,
    private val target: Context,
    private val flag: Boolean,
    private val holder: (() -> Unit)?
) : DTBAdCallback {

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        val builder = AdManagerAdRequest.Builder()
        // Bid targeting is added only when the response carries values. onFailure loads the same
        // request without it.
        val bidParams = dtbAdResponse.defaultDisplayAdsRequestCustomParams
        if (bidParams.size > 0) {
            for ((key, values) in bidParams) {
                builder.addCustomTargeting(key, values)
            }
        }
        owner.applyCommonTargeting(builder)
        builder.addCustomTargeting("site_report", "demo-reader|ouverture|||ouverture")
        owner.requestInterstitial(target, builder.build(), flag, holder)
    }

    override fun onFailure(adError: AdError) {
        val request = owner.applyCommonTargeting(AdManagerAdRequest.Builder())
        request.addCustomTargeting("site_report", "demo-reader|ouverture|||ouverture")
        owner.requestInterstitial(target, request.build(), flag, holder)
    }
}
