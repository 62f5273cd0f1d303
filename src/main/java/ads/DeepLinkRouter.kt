package ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import app.util.openUrl

/**
 * Routes links that reach the app (a new intent's data, a link tapped in a web view). No in-app
 * route is declared for them, so web links open in the browser and other schemes are ignored.
 */
object DeepLinkRouter {

    @JvmStatic
    fun handleDeepLink(activity: Activity, uri: Uri) {
        if (uri.scheme != "http" && uri.scheme != "https") return
        try {
            activity.openUrl(uri.toString())
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
