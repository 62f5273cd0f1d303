/*
 * Adapts a ReaderError callback to the fragment's error display, passing null as the second
 * argument.
 */
package app.reader.article2

import com.evdarix.onereader.data.error.ReaderError

class ReaderErrorHandler(
    private val fragment: ReaderFragment,
) : (ReaderError) -> Unit {
    override fun invoke(error: ReaderError) {
        fragment.showError(error, null)
    }
}
