package ads

import android.os.Bundle
import com.google.android.gms.ads.AdSize

/**
 * One ad request as it was sent, kept for the ads debug list: the ad unit, its sizes (null for an
 * interstitial) and the custom targeting.
 */
class AdRequestConfig(
    @JvmField val adUnitId: String?,
    @JvmField val adSizes: Array<AdSize>?,
    @JvmField val customTargeting: Bundle,
)
