/*
 * Suspend function object run with a coroutine scope. It stops the fragment's request button from
 * loading, shows the error response's message as a toast when the fragment still has a context,
 * and returns Unit.
 */
package tasks

import app.login.ui.SocialLoginFragment
import app.util.showToastText
import com.ldf.elle.view.network.model.response.ErrorResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of a refused social login (kind 16): the button stops loading and the server's
 * message is shown. A detached fragment shows nothing.
 */
class ScopedTask(
    private val fragment: SocialLoginFragment,
    private val error: ErrorResponse,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // With no request button this step is skipped; the toast below depends only on the
        // context.
        fragment.requestButton?.setLoading(false)
        fragment.context?.showToastText(error.message)
        return Unit
    }
}
