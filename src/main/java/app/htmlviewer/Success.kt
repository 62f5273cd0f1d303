/*
 * Result that carries the ready HTML file, which HtmlFragment loads into its WebView.
 */
package app.htmlviewer

import java.io.File

data class Success(val htmlFile: File) : HtmlResult() {

    override fun toString() = "SUCCESS(htmlFile=$htmlFile)"
}
