package app.reader2

import androidx.lifecycle.LiveData

/** Called by the reader page once its lists and listeners are in place: the issue starts loading. */
fun ReaderViewModel.onViewsReady() = loadProduct()

/** The page number shown, which the reader page follows to reset its print and article state. */
val ReaderViewModel.printStateLive: LiveData<Any?> get() = currentPageLive
