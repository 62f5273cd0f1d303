/*
 * An advert state wrapping a reader error, compared by value.
 */
package app.advert

import com.evdarix.onereader.data.error.ReaderError

data class ErrorState(val readerError: ReaderError) : AdvertState
