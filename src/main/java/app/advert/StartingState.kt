/*
 * An advert state carrying one bitmap, compared by value.
 */
package app.advert

import android.graphics.Bitmap

data class StartingState(val bitmap: Bitmap) : AdvertState
