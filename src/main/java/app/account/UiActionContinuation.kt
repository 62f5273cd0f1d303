/*
 * Each branch casts the untyped arguments to what its kind expects: kind 0 reads only first, as a
 * plan, and kind 1 reads first as the fragment and second as the error. The completion argument is
 * taken but never kept.
 */
package app.account

import ads.UserSession
import app.util.showToastText
import com.ldf.elle.view.R
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The account screen's answer to a purchase restore, run on its main scope: kind 0 gets the
 * restored plan (the user becomes premium, as a restore from the paywall makes them), kind 1 the
 * error, shown in a toast.
 */
class UiActionContinuation(
    private val first: Any?,
    private val second: Any?,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            // A null plan leaves the premium flag unchanged.
            if (first as PLYPlan? != null) UserSession.setPremiumAnonymous(true)
        } else {
            val fragment = first as AccountFragment
            // With no error or no message, the generic error string is shown instead.
            fragment.requireContext().showToastText((second as PLYError?)?.message ?: fragment.getString(R.string.generic_error))
        }
    }
}
