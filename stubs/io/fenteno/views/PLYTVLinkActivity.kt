// Stand-in for the paywall SDK's TV link screen (io.fenteno.views.PLYTVLinkActivity), absent from the
// copy: a TV has no browser, so it shows the page's title and address for the user to open
// elsewhere.
package io.fenteno.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

class PLYTVLinkActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "${intent.getStringExtra(PLYWebViewActivity.EXTRA_TITLE)}\n${intent.getStringExtra(PLYWebViewActivity.EXTRA_URL)}"
            textSize = 24f
            setPadding(48, 48, 48, 48)
        })
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, url: String, title: String): Intent =
            Intent(context, PLYTVLinkActivity::class.java)
                .putExtra(PLYWebViewActivity.EXTRA_URL, url).putExtra(PLYWebViewActivity.EXTRA_TITLE, title)
    }
}
