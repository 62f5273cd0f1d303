package state

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product

/** Outcome of loading the issue for the reader page. */
sealed class ProductState

/** The issue [product] is loaded. */
class ProductLoaded(val product: Product) : ProductState()

/** The issue could not be loaded. */
class ProductError(val error: ReaderError) : ProductState()
