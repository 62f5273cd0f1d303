/*
 * Runs one of several background jobs for account and article screens, chosen by the index given
 * at construction and working on the receiver, which each branch casts to the type it expects.
 * Most branches read form values from a fragment's binding, call the network client, and then pass
 * the fragment and the result to ScopeUtils.runScoped inside a UiUpdateLambda. That lambda's own
 * index picks the matching UI step. The network call finishes in this suspend body before the UI
 * step is scheduled. A receiver of the wrong type for its index fails at the cast with a
 * ClassCastException.
 */
package app.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.a1_2
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import com.ldf.elle.view.network.model.response.LoginResponse
import io.fenteno.ext.Fenteno
import app.auth.ChangePasswordFragment
import app.auth.DeleteAccountFragment
import app.auth.EditProfileFragment
import app.auth.ResetPasswordFragment
import app.article.pager.ArticlePagerFragment as PagerFragment
import app.util.ScopeUtils
import api.NetworkApiClient
import app.util.openUrl
import ads.BookmarkManager
import ads.MoreSuggestions
import app.data.LockHolder
import app.purchase.LoginCallback
import kotlinx.coroutines.CoroutineScope
import api.changePassword
import ui.onboarding.PremiumNewsletterFragment
import ui.picker.value

/**
 * Suspend-lambda bodies for several screens; [index] selects the body that runs
 * and [receiver] is the object it works on.
 */
class TaskLambda(
    val index: Int,
    var receiver: Any?
) : suspend (CoroutineScope) -> Any? {

    /** The launch form: the receiver, the completion of a suspend lambda, then the body's index. */
    constructor(receiver: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?, index: Int) : this(index, receiver)
    /**
     * Every branch ends by returning Unit. Only the bodies that screens launch (0, 3, 4, 5, 6, 8, 12, 22 and
     * the login one) are kept; the others had no caller left and named classes that exist nowhere.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any index not listed here falls into the else branch, which treats the receiver as a
        // LoginResponse.
        when (index) {
            0 -> {
                val acc = receiver as AccountFragment
                // Takes the first subscription, so the list must not be empty. Its plan's store
                // product id goes into the store's subscription-management link.
                val plySubscription = Fenteno.userSubscriptions()[0]
                try {
                    acc.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")))
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                    // If no app can handle the VIEW intent, the same link is opened through
                    // openUrl. A fragment with no context opens nothing.
                    acc.context?.let {
                        it.openUrl("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")
                    }
                }
            }

            3 -> {
                val fragment = receiver as ChangePasswordFragment
                val response = changePassword(
                    fragment.binding.oldPassword.value(),
                    fragment.binding.password.value()
                )
                // UiUpdateLambda's index uses a separate numbering from this one: body 3 maps to
                // 3, 4 to 4, 6 to 5, 8 to 10 and 12 to 22.
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 3))
            }

            4 -> {
                val response = NetworkApiClient.instance.deleteAccount()
                val fragment = receiver as DeleteAccountFragment
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 4))
            }

            5 -> {
                val fragment = receiver as EditProfileFragment
                val response = NetworkApiClient.instance.patchMe(
                    PatchMeBundle(
                        fragment.binding.firstname.value(),
                        fragment.binding.name.value(),
                        if (fragment.binding.radioSir.isChecked) 0
                        else if (fragment.binding.radioMrs.isChecked) 1
                        else 2,
                        fragment.binding.zipcode.value(),
                        fragment.binding.country.value(),
                        fragment.binding.birthdate.value(),
                        fragment.binding.emailEdit.value(),
                    )
                )
                // Unlike the other network bodies, this one hands its result to a1_2 with 2 as the
                // first argument.
                ScopeUtils.runScoped(a1_2(2, fragment, response, null, null))
            }

            6 -> {
                val fragment = receiver as ResetPasswordFragment
                val response = NetworkApiClient.instance.resetPassword(fragment.binding.email.value())
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 5))
            }

            8 -> {
                val fragment = receiver as PagerFragment
                // With no article loaded, -1 is passed as the id. A null list means no UI step is
                // scheduled.
                val list = MoreSuggestions.getShuffledMores(fragment.article?.coid ?: -1)
                if (list != null) {
                    ScopeUtils.runScoped(UiUpdateLambda(fragment, list, null, 10))
                }
            }

            12 -> {
                val fragment = receiver as PremiumNewsletterFragment
                // Sends only the newsletter map, keyed by id strings, with each value set to its
                // box's checked state.
                val response = NetworkApiClient.instance.patchMe(
                    PatchMeBundle(
                        // The three boxes in screen order: premium, AGA, story.
                        newsletters = hashMapOf(
                            "45" to fragment.binding.checkboxPremium.isChecked,
                            "112" to fragment.binding.checkboxAga.isChecked,
                            "64" to fragment.binding.checkboxStory.isChecked,
                        )
                    )
                )
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 22))
            }

            22 -> {
                // Holds the shared lock from LockHolder while the receiver function runs. The
                // receiver must be a no-argument function returning Unit.
                LockHolder.lock.acquire()
                @Suppress("UNCHECKED_CAST")
                (receiver as () -> Unit).invoke()
                LockHolder.lock.release()
            }

            else -> {
                // The bookmark refresh starts before the user is logged in with Fenteno.
                BookmarkManager.syncBookmarks(false)
                val response = receiver as LoginResponse
                // A null user or id turns into the string "null", because toString() on a nullable
                // value does that, and this string is passed as the user id.
                Fenteno.userLogin((response.user?.id).toString(), LoginCallback(9))
            }
        }
        return Unit
    }
}
