// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): lets the app take over the alerts a
// paywall shows. The default shows a plain dialog and calls proceed when it is dismissed.
package io.fenteno.ext

import android.app.Activity
import android.app.AlertDialog
import android.view.View

interface PLYUIHandler {
    fun onAlert(alert: PLYAlertMessage, fentenoView: View, activity: Activity?, proceed: () -> Unit) {
        val host = activity ?: (fentenoView.context as? Activity)
        if (host == null || host.isFinishing) {
            proceed()
            return
        }
        AlertDialog.Builder(host)
            .setTitle(alert.titleMessage)
            .setMessage(alert.contentMessage)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { proceed() }
            .show()
    }
}
