/*
 * Evicts a preloaded banner from the cache when its load fails, using the key rubricPath +
 * slotName; for example, "mode" and "top" give "modetop".
 */
package ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Listens to a preloaded banner kept in [AdManager.bannerCache] under rubricPath + slotName. A
 * banner that fails to load is dropped from the cache, so the next request builds a new one.
 */
class PreloadedBannerListener(private val rubricPath: String, private val slotName: String) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        AdManager.bannerCache.remove(rubricPath + slotName)
    }
}
