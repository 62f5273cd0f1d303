/*
 * Receives the header bidder's answer for one banner and always ends with the banner view loading.
 * On success it builds its own Ad Manager request: common targeting first, then every bid
 * parameter, then the caller's extra targeting. On failure it hands the view and targeting to
 * AdManager.loadBannerRequest instead.
 */
package bidding

import ads.AdManager
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Answer of the header bidder for a banner. A bid adds its key-values to the banner request;
 * without one the banner is requested as usual. Either way the view then loads.
 */
class BannerBidCallback(
    private val adView: AdManagerAdView,
    private val targeting: HashMap<String, String?>?
) : DTBAdCallback {

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        val builder = AdManager.applyCommonTargeting(AdManagerAdRequest.Builder())
        // Each bid key maps to a list of values, which is added as one key with several values.
        for ((key, values) in dtbAdResponse.defaultDisplayAdsRequestCustomParams) {
            builder.addCustomTargeting(key, values)
        }
        targeting?.forEach { (k, v) -> AdManager.addTargetingIfPresent(builder, k, v) }
        adView.loadAd(builder.build())
    }

    override fun onFailure(adError: AdError) {
        AdManager.loadBannerRequest(adView, targeting)
    }
}
