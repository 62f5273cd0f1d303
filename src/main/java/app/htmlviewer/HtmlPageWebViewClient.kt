/*
 * Hides the progress bar once the web view reports that the page has finished; if the fragment has
 * no view by then, nothing happens.
 */
package app.htmlviewer

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ldf.elle.view.R
import com.evdarix.onereader.utils.hide

/** Client of the HTML box web view: the progress bar over the page goes once the page has loaded. */
class HtmlPageWebViewClient(private val fragment: HtmlFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.view?.findViewById<View>(R.id.progress_bar)?.hide()
    }
}
