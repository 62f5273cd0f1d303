package androidx.lifecycle

import ads.UserSession
import app.auth.EditProfileFragment
import app.util.hide
import app.util.show
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import kotlinx.coroutines.delay
import ui.picker.clearError

/**
 * Suspend block shared by several call sites; [caseId] selects which one runs
 * and how the captured values are read. Only case 2 (the profile form's result) is called; the
 * other cases named screens and services that the app does not have and were dropped.
 */
@Suppress("UNCHECKED_CAST")
class a1_2(
    private val caseId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : suspend (Any?) -> Any? {

    /**
     * Each case reads the captured values with unchecked casts, so a caseId paired with values of
     * other types throws ClassCastException here.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (caseId) {
            else -> handleProfile(
                first as EditProfileFragment,
                second as BaseResponse?
            )
        }
    }

    private suspend fun handleProfile(g: EditProfileFragment, response: BaseResponse?): Any? {
        g.binding.next.setLoading(false)
        if (response is User) {
            UserSession.setUser(response)
            val listener = g.nextCallback
            if (listener != null) {
                listener.invoke()
            } else {
                g.binding.header.hide()
                // The fragment can be detached during this three-second wait, so the view is shown
                // again only if it is still added.
                delay(3000L)
                if (g.isAdded) {
                    g.binding.header.show()
                }
            }
        } else {
            if (response is ErrorResponse) {
                // Errors from an earlier attempt are cleared first so that only the fields named
                // in this response stay marked.
                g.binding.firstname.clearError()
                g.binding.name.clearError()
                g.binding.zipcode.clearError()
                g.binding.country.clearError()
                g.binding.birthdate.clearError()
                val errorResponse: ErrorResponse = response
                val invalidParams = errorResponse.invalidParams
                if (invalidParams != null) {
                    for (invalidParam in invalidParams) {
                        // Parameter names other than these three are ignored.
                        when (invalidParam.name) {
                            "birthDate" -> {
                                g.binding.birthdate.setError(invalidParam.title)
                            }

                            "country" -> {
                                g.binding.country.setError(invalidParam.title)
                            }

                            "email" -> {
                                g.binding.emailEdit.setError(invalidParam.title)
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
