/*
 * Loads the advertising ID info and caches it, with a mutex so concurrent callers wait and then
 * reuse the cached result instead of querying again.
 */
package app.webbridge

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class AdvertisingIdLoader {
    private val mutex = Mutex()

    var advertisingInfo: AdvertisingIdClient.Info? = null
        private set

    suspend fun loadAdvertisingInfo(context: Context): AdvertisingIdClient.Info? {
        mutex.lock()

        try {
            // A null or blank id triggers a new query on each call; the blocking lookup runs on
            // the IO dispatcher.
            if (advertisingInfo?.id.isNullOrBlank()) {
                advertisingInfo = withContext(Dispatchers.IO) {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                }
            }
            return advertisingInfo
        } finally {
            mutex.unlock(null)
        }
    }
}
