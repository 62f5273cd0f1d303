/*
 * Routes a dialog button click to one action chosen by the code a, casting b to the type that
 * action needs. Code 0 passes the click on to a_2.K. Code 1 rebuilds an auth dialog's content and
 * restarts its pending request. Code 2 logs out unless the crash shield has disabled
 * LoginClickHandler. Code 3 dismisses a dialog, and any other code finishes the activity.
 */
package com.batch.android.b0

import android.content.DialogInterface
import app.belvera.CrashShieldRegistry
import auth.AuthDialogFragment
import auth.LoginManager
import auth.widget.LoginClickHandler
import com.evdarix.onereader.feature.OneReaderActivity
import ui.dialog.SimpleDialogFragment

class i_2(val a: Int, val b: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (a) {
            0 -> a_2.K(b as a_2, dialog, which)
            1 -> {
                val target = b as AuthDialogFragment
                val container = target.createContentView(false)
                val dialog = target.dialog
                if (dialog != null) {
                    dialog.setContentView(container)
                }
                // The request restarts only when requestState is non-null, after the new content
                // view is in place.
                target.requestState?.let { target.startRequest(it) }
            }
            2 -> {
                val loginManager = b as LoginManager
                // Skipped while the crash shield has disabled this class
                if (!CrashShieldRegistry.isObjectCrashing(LoginClickHandler::class.java)) {
                    try {
                        loginManager.logOut()
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handleThrowable(LoginClickHandler::class.java, e)
                    }
                }
            }
            3 -> (b as SimpleDialogFragment).dismissAllowingStateLoss()
            else -> (b as OneReaderActivity).finish()
        }
    }
}
