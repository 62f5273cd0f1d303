/*
 * Pairs a product page with whether it is shown as a double page.
 */
package app.reader.pdf

import com.evdarix.onereader.data.product.Page

data class AdapterPageModel(val page: Page, val isDoublePageDisplay: Boolean)
