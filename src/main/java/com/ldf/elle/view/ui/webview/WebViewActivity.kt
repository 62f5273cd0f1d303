/*
 * Shows the page whose address comes in the EXTRA_URL intent extra inside a WebView, with
 * JavaScript on and file and content access off; when the extra is missing it shows a generic
 * error toast and closes.
 */
package com.ldf.elle.view.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import app.base.BaseActivity
import app.util.Logger2
import app.util.showToast
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityWebViewBinding
import ui.web.OverrideUrlWebViewClient

class WebViewActivity : BaseActivity(true, R.color.white, 2) {

    /**
     * The first read in onCreate inflates the layout; LazyThreadSafetyMode.NONE skips locking, so
     * this must only be read from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityWebViewBinding.inflate(layoutInflater) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val url = intent.getStringExtra("EXTRA_URL")
        if (url != null) {
            Logger2.i("--WebViewActivity--", this, "Open webview with url: $url")
            binding.webView.settings.apply {
                javaScriptEnabled = true
                allowFileAccess = false
                allowContentAccess = false
            }
            binding.webView.webChromeClient = WebChromeClient()
            binding.webView.webViewClient = OverrideUrlWebViewClient()
            binding.webView.loadUrl(url)
        } else {
            showToast(this, getString(R.string.generic_error))
            finish()
        }
    }

}
