/*
 * Base activity that configures the status bar and shared lifecycle behaviour for its subclasses.
 * The constructor sets whether light status bar icons are used and which status bar color to
 * apply, and flag bits enable a toolbar and automatic ad refreshing. onCreate hooks a window
 * insets listener onto the content view, and onAttachedToWindow applies the status bar settings
 * once a window exists. New intents go to Batch, and any data URI also goes to the deep link
 * router and Adjust. It also offers helpers for the status bar height and for sharing text.
 */
package app.base

import ads.AdManager
import ads.DeepLinkRouter
import ads.UserSession
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.account.Dispatcher
import app.view.CompatApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustDeeplink
import com.batch.android.Batch
import insets.WindowInsets2

abstract class BaseActivity(
    val showStatusBar: Boolean,
    val statusBarColor: Int?, //TODO obligatoire ???
    flags: Int
) : AppCompatActivity(), InsetsHost {

    // Bits 2 and 8 of flags switch the two options on
    override val hasToolbar: Boolean = (flags and 2) != 0
    /**
     * For example, flags = 10 (2 + 8) enables both options, while flags = 8 enables only
     * autoCheck.
     */
    val autoCheck: Boolean = (flags and 8) != 0

    /**
     * Final, so subclasses cannot override this status bar setup. statusBarColor is a color
     * resource id resolved with getColor, and null leaves the window's color untouched.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(showStatusBar){
            CompatApi.setLightStatusBarIcons(this)
        }
        statusBarColor?.let {
            window.statusBarColor = this.getColor(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, Dispatcher(0x10, this))
    }

    /**
     * Empty by default, so only subclasses that need window insets override it.
     */
    override fun onWindowInsets(insets: WindowInsets2) {
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Batch receives every new intent, but the router and Adjust are called only when the
        // intent carries a data URI.
        Batch.onNewIntent(this, intent)
        intent.data?.let { uri ->
            DeepLinkRouter.handleDeepLink(this, uri)
            Adjust.processDeeplink(AdjustDeeplink(uri), this)
        }
    }

    fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the platform dimen is missing, and in that case the method
        // returns 0.
        val resourceId: Int =
            getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        // Premium users never trigger a refresh, whatever the flags.
        if (!UserSession.isPremium() && autoCheck) {
            AdManager.refreshIfExpired(this@BaseActivity)
        }
    }

    fun shareText(text: String, title: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_SUBJECT, title)
            type = "text/plain"
        }
        // A null title leaves the chooser with the system's default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }
}
