/*
 * Puts the result of a finished request on the screen that asked for it. invoke picks a branch by
 * kind and casts target to that screen's fragment. Most branches first stop the form's loading
 * indicator, then either move on (finish, go back or replace the fragment) or show the failure.
 * Kinds other than the five handled do nothing, and invoke always returns Unit.
 */
package app.account

import ads.UserSession
import app.article.pager.ArticlePagerFragment
import app.auth.ChangePasswordFragment
import app.auth.DeleteAccountFragment
import app.auth.ResetPasswordFragment
import app.feed.ArticleItem4
import app.feed.LayoutInfo
import app.util.show
import app.util.showToastResource
import app.util.showToastText
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.More
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import ui.onboarding.PremiumNewsletterFragment
import ui.onboarding.WelcomeFragment

/**
 * The main-thread halves of TaskLambda's requests: [kind] selects the screen that [target] is and
 * how [value], the answer of the request, is shown on it. 3 change password, 4 delete account,
 * 5 reset password, 10 premium suggestions under an article, 22 newsletter choices.
 */
class UiUpdateLambda(
    val target: Any?,
    val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            3 -> {
                val fragment = target as ChangePasswordFragment
                // The loading state is cleared before the result is checked, so the button stops
                // spinning on success and failure alike.
                fragment.binding.validate.setLoading(false)
                // A successful change closes the form; anything else leaves it open to try again.
                if ((value as Response<*>?)?.isSuccessful == true) {
                    fragment.activity?.finish()
                } else {
                    // A null response counts as a failure, and nothing is shown once the fragment
                    // has no context.
                    fragment.context?.showToastResource(R.string.generic_error)
                }
            }

            4 -> {
                val fragment = target as DeleteAccountFragment
                fragment.binding.delete.setLoading(false)
                // The deletion form stays open on a session change, so it closes itself after the
                // logout.
                if ((value as Response<*>?)?.isSuccessful == true) {
                    // The session is cleared before the activity finishes, so the screen closes
                    // already logged out.
                    UserSession.logout()
                    fragment.activity?.finish()
                } else {
                    fragment.context?.showToastResource(R.string.generic_error)
                }
            }

            5 -> {
                val fragment = target as ResetPasswordFragment
                fragment.binding.validate.setLoading(false)
                // Only an ErrorResponse counts as failure here; any other value, null included,
                // goes back to the previous screen.
                if (value is ErrorResponse) {
                    // The server's message appears as the email field's error rather than as a
                    // toast.
                    fragment.binding.email.setError(value.message)
                } else {
                    fragment.activity?.onBackPressed()
                }
            }

            10 -> {
                val fragment = target as ArticlePagerFragment
                @Suppress("UNCHECKED_CAST")
                val mores = value as List<More>
                // The view can be gone by the time the suggestions arrive.
                if (fragment.view != null && mores.isNotEmpty()) {
                    // A fresh adapter is built on each call, with one small-layout ArticleItem4
                    // per suggestion, in the list's order.
                    val itemAdapter = ItemAdapter<ArticleItem4>()
                    val fastAdapter = FastAdapter.with(itemAdapter)
                    fragment.binding.morePremiumRecyclerView.itemAnimator = null
                    fragment.binding.morePremiumRecyclerView.adapter = fastAdapter
                    fragment.binding.morePremiumRecyclerView.show()
                    fragment.binding.morePremiumLine.show()
                    fragment.binding.morePremiumTitle.show()
                    itemAdapter.add(mores.map { ArticleItem4(it, LayoutInfo.SMALL) })
                    // Taps on a suggestion go to the fragment's own adapterListener.
                    fastAdapter.onClickListener = fragment.adapterListener
                    fastAdapter.notifyAdapterDataSetChanged()
                }
            }

            22 -> {
                val fragment = target as PremiumNewsletterFragment
                fragment.binding.btnNext.setLoading(false)
                // A User means success and becomes the session's user before the screen is
                // replaced. Any other value, null included, only stops the loading indicator.
                if (value is User) {
                    UserSession.setUser(value)
                    // The welcome screen follows the newsletter choices, with the same arguments.
                    fragment.parentFragmentManager.beginTransaction()
                        .replace(fragment.id, WelcomeFragment().apply { arguments = fragment.arguments })
                        .commit()
                } else if (value is ErrorResponse) {
                    fragment.context?.showToastText(value.message)
                }
            }
        }
        // The block's result is always Unit, whatever branch ran.
        return Unit
    }
}
