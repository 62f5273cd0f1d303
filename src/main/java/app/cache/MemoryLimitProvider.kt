package app.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

class MemoryLimitProvider(
    val fraction: Double, // the share of the app's memory class to use
    val context: Context
) : () -> Long {

    /**
     * Returns bytes, not MB. For example, a 256 MB memory class at fraction 0.25 gives 256 *
     * 1048576 * 0.25 = 67108864.
     */
    override fun invoke(): Long {
        val dalvikHeap = try {
            val am = context.getSystemService(ActivityManager::class.java)!!
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                // if the app heap is large (dalvik feature)
                am.largeMemoryClass
            } else {
                // if the app heap is regular
                am.memoryClass
            }
        } catch (err: Exception) {
            // This fallback is also used when getSystemService returns null, because !! throws
            // inside the try.
            256 // 256 MB as default value
        }

        // 1024 * 1024 = 1mb
        return (dalvikHeap * 1024L * 1024L * fraction).toLong()
    }

}
