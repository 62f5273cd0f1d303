/*
 * Sends one activation request. Variant 0 calls requestTriple with email, last name and
 * subscription number, and any other value calls requestPairAlt with web email and password. The
 * result, which may be null, goes to handleResponse on the main thread. isWeb is true only when
 * variant is exactly 1.
 */
package activation

import com.ldf.elle.view.network.model.response.BaseResponse
import app.util.BackgroundRunner
import api.NetworkApiClient

class ActivationRequestLambda(
    private val variant: Int,
    private val fragment: ActivationFragment
) {
    suspend operator fun invoke() {
        var response: BaseResponse? = null
        if (variant == 0) {
            response = NetworkApiClient.instance
                .requestTriple(
                    fragment.binding.emailInput.getText(),
                    fragment.binding.nameInput.getText(),
                    fragment.binding.subNumberInput.getText()
                )
        } else {
            response = NetworkApiClient
                .instance
                .requestPairAlt(
                    fragment.binding.emailWebInput.getText(),
                    fragment.binding.passwordWebInput.getText()
                )
        }
        BackgroundRunner.runOnMain {
            fragment.handleResponse(response, variant == 1)
        }
    }
}
