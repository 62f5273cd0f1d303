/*
 * Function object returning a new SummaryParser on each call, used as a lazy initializer.
 */
package app.article2

import app.summary.SummaryParser

object SummaryParserFactory : () -> SummaryParser {

    override fun invoke(): SummaryParser {
        return SummaryParser()
    }

}
