// Stand-in for the paywall SDK's web page screen (io.fenteno.views.PLYWebViewActivity), absent from
// the copy: it shows the page at the URL it is started with (newIntent), under its title; its
// insets listeners (n: toolbar, k: page, used by app/listeners2/WindowInsetsHandler) keep the
// toolbar below the status bar and the page above the navigation bar.
package io.fenteno.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

class PLYWebViewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply {
            text = intent.getStringExtra(EXTRA_TITLE)
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnApplyWindowInsetsListener(app.listeners2.WindowInsetsHandler(0))
        }
        val page = WebView(this).apply {
            webViewClient = WebViewClient()
            setOnApplyWindowInsetsListener(app.listeners2.WindowInsetsHandler(1))
            intent.getStringExtra(EXTRA_URL)?.let { loadUrl(it) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }

    companion object {
        const val EXTRA_URL = "io.fenteno.url"
        const val EXTRA_TITLE = "io.fenteno.title"

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String): Intent =
            Intent(context, PLYWebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)

        @JvmStatic
        fun n(view: View, insets: WindowInsets): WindowInsets = view.padForSystemBars(insets, top = true, bottom = false)

        @JvmStatic
        fun k(view: View, insets: WindowInsets): WindowInsets = view.padForSystemBars(insets, top = false, bottom = true)
    }
}
