/*
 * Turns off the loading state of the button that sent the request, the web button when emailField
 * is true, then shows the generic error toast.
 */
package activation

import app.util.showToastResource
import com.ldf.elle.view.R

class ActivationErrorLambda(
    private val fragment: ActivationFragment,
    private val emailField: Boolean
) {
    suspend operator fun invoke() {
        if (emailField) fragment.binding.activateWebButton.setLoading(false)
        else fragment.binding.activateButton.setLoading(false)
        fragment.requireContext().showToastResource(R.string.generic_error)
    }
}
