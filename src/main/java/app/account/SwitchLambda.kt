package app.account

import com.willowtreeapps.signinwithapplebutton.SignInWithAppleResult

import android.widget.Toast
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Single [Function1] implementation whose behaviour is selected by [kind]; [target] is the captured receiver.
 * Only the app's kinds (0, 5, 8, 12, 20) are kept; the library kinds merged in here were dropped.
 */
class SwitchLambda(val kind: Int, val target: Any?) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
        20 -> {
            val fragment = target as app.login.ui.SocialLoginFragment
            val result = input as SignInWithAppleResult
            // Cancel does nothing. Apple success signs in through the social login task, and
            // Failure shows a toast.
            when (result) {
                is SignInWithAppleResult.Cancel -> Unit
                is SignInWithAppleResult.Success -> {
                    fragment.scope.launch {
                        androidx.lifecycle.ApiCallLambda(api.LoginProvider.APPLE, result.authorizationCode, fragment, null, 4).invoke(this)
                    }
                }
                is SignInWithAppleResult.Failure -> {
                    app.util.BackgroundRunner.runOnMain {
                        Toast
                            .makeText(
                                fragment.requireContext().applicationContext,
                                com.ldf.elle.view.R.string.generic_error,
                                Toast.LENGTH_SHORT,
                            )
                            .show()
                    }
                }
            }
            Unit
        }
        12 -> {
            val holder = target as app.multikind.MultiKindHolder<*>
            val owner = input as androidx.lifecycle.LifecycleOwner
            // Each call adds another observer to the owner's lifecycle.
            owner.lifecycle.addObserver(
                lifecycle.FragmentLifecycleObserver(holder, 0),
            )
            Unit
        }
        8 -> {
            val holder = target as app.feed.HoroscopeHolder
            val sign = input as ads.AstroSign
            holder.listener.invoke(sign)
            Unit
        }
        5 -> {
            val fragment = target as app.auth.ChangePasswordFragment
            val password = input as String
            // Same three password rules as kind 25, written to this screen's bindings.
            fragment.binding.passwordCondition1.setValid(password.length >= 8)
            fragment.binding.passwordCondition2.setValid(Pattern
                .compile("^.*(?=.*[a-z])(?=.*[A-Z]).*$")
                .matcher(password)
                .find())
            fragment.binding.passwordCondition3.setValid(password.any { it.isDigit() })
            Unit
        }
        // Kind 0, and any kind not listed above.
        else -> {
            val activity = target as com.ldf.elle.view.ui.account.SubscriptionActivity
            val plan = input as io.fenteno.models.PLYPlan?
            activity.selectedPlan = plan
            // A null plan leaves nothing selected, so completeSubscription then does nothing.
            activity.planSelected = plan != null
            Unit
        }
    }
}
