/*
 * Returns a java.util.Random by casting whatever pool.get() yields, on each call.
 */
package app.random

import com.google.android.gms.internal.ads.la_2
import java.util.Random

class RandomProvider : PlatformRandom() {

    val pool = la_2(8)

    override fun getRandom(): Random {
        return pool.get() as Random
    }
}
