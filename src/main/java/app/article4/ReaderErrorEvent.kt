/*
 * Carries a ReaderError as an articles state for error reporting.
 */
package app.article4

import com.evdarix.onereader.data.error.ReaderError

internal class ReaderErrorEvent(
    val error: ReaderError,
) : ArticlesState()
