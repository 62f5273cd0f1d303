package data

import ads.AstroManager
import ads.AstroSign

/** The horoscope the home page shows. */
object HoroscopeProvider {
    /** Today's sign, from AstroManager; null when it has none. */
    fun current(): AstroSign? = AstroManager.getCurrentSign()
}
