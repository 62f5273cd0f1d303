/*
 * Names each form screen by the integer code FormActivity reads from EXTRA_TYPE. Codes are grouped
 * by tens per flow, for example 30 to 33 for the welcome screens.
 */
package app.login.ui

import android.content.Context
import android.content.Intent
import com.ldf.elle.view.ui.form.FormActivity

/**
 * The form screens; [code] is the EXTRA_TYPE that FormActivity switches on.
 */
enum class AuthAction(val code: Int) {
    SIGN_IN(0),
    SIGN_UP(10),
    SIGN_UP_PROFILE(11),
    ACTIVATE(20),
    WELCOME(30),
    WELCOME_SIGN_IN(31),
    WELCOME_SUBSCRIBE(32),
    WELCOME_ACTIVATE(33),
    PROFILE_UPDATE(40),
    PROFILE_UPDATE_NEWSLETTER(41),
    PROFILE_UPDATE_PASSWORD(42),
    DELETE_ACCOUNT(50),
    RESET_PASSWORD(60),
    // The account screen's two tabs: tracked as forms, but FormActivity has no page for them.
    PROFILE_INFO(70),
    PROFILE_HELP(71);

    /** Opens FormActivity on this form. */
    fun start(context: Context) {
        // Each call starts a new FormActivity; the caller decides whether to finish its own.
        context.startActivity(Intent(context, FormActivity::class.java).putExtra("EXTRA_TYPE", code))
    }
}
