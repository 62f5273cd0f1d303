/*
 * Returns a new ZipUtils on each call, serving as a lazy initializer.
 */
package app.htmlviewer

object HtmlViewModelFactory : () -> ZipUtils {

    override fun invoke() = ZipUtils()

}
