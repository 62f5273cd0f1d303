package app.account

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ApiCallLambda
import api.LoginProvider
import app.base.InsetsHost
import app.login.ui.SocialLoginFragment
import app.reader.article.CoroutineLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.account.AccountActivity
import com.ldf.elle.view.ui.home.HomeFragment
import app.util.showToastText

/**
 * Each interface method casts target to the type that its tag, or the method alone, expects, so a
 * tag paired with the wrong target fails with ClassCastException at the first call. Only the
 * app's own tags are kept: 0 and others for tab titles, 0x10 for window insets and 24 for the
 * Google sign-in result; the library callbacks that R8 merged in here were dropped.
 */
class Dispatcher(
    val tag: Int,
    val target: Any?
) : TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener,
    ActivityResultCallback<ActivityResult> {

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        when (tag) {
            0 -> {
                val target = (target as AccountActivity)
                // Tab 0 shows account info. Every other index shows help.
                tab.setText(if (i == 0) target.getString(R.string.account_info) else target.getString(R.string.account_help))
            }

            else -> {
                val target = (target as HomeFragment)
                // The title is null while rubrics is null.
                tab.setText(target.rubrics?.get(i)?.title)
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val target = (target as InsetsHost)
        val sysbarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Insets are applied only when there is a top inset. Hosts with a toolbar pad the view and
        // keep its left and right padding, and the rest handle the insets themselves.
        if (sysbarInsets.top > 0) {
            if (target.hasToolbar) {
                view.setPadding(
                    view.paddingLeft, sysbarInsets.top, view.paddingRight,
                    sysbarInsets.bottom
                )
            } else {
                target.onWindowInsets(sysbarInsets)
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun onActivityResult(result: ActivityResult) {
        val target = (target as SocialLoginFragment)
        // -1 is Activity.RESULT_OK. Any other result code, such as a cancel, is ignored
        // without a message.
        if (result.resultCode == -1) {
            // With no result intent, or no account in it, the sign-in task fails with the status
            // the intent carries (an internal error when there is none).
            val resultTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                val googleAccount = resultTask.getResult(ApiException::class.java)
                val token = googleAccount?.idToken
                // A null token ends the flow silently: no loading state and no message.
                if (token != null) {
                    target.requestButton?.setLoading(true)
                    val providerType = LoginProvider.GOOGLE
                    CoroutineLauncher.launch(target.scope) {
                        ApiCallLambda(providerType, token, target, null, 4).invoke(this)
                    }
                }
            } catch (e: ApiException) {
                e.printStackTrace()
                // The message is skipped when the fragment has no context, for example
                // after it is detached.
                target.context?.let {
                    it.showToastText(e.message ?: target.getString(R.string.generic_error))
                }
            }
        }
    }
}
