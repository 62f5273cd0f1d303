/*
 * Updates a FormInputView's background and label animation from the trimmed text. When removeBg is
 * false it sets the plain background: empty text sets transition_label_up and runs it to start,
 * and non-empty text sets transition_label_gone and runs it to end. When removeBg is true it sets
 * the focused background and runs the current transition, to end when empty and to start
 * otherwise. Each branch waits 50 ms, so this must run in a coroutine.
 */
package activation

import app.util.getTrimmedText
import com.ldf.elle.view.R
import kotlinx.coroutines.delay
import ui.picker.FormInputView

class ActivationSubmitLambda(
    private val target: FormInputView,
    private val removeBg: Boolean
) {
    suspend operator fun invoke() {
        if (!removeBg) {
            target.rootEdit.setBackgroundResource(R.drawable.background_form_input)
            if (target.editText.getTrimmedText().isEmpty()) {
                target.motionLayout.setTransition(R.id.transition_label_up)
                delay(50)
                target.motionLayout.transitionToStart()
            } else {
                target.motionLayout.setTransition(R.id.transition_label_gone)
                delay(50)
                target.motionLayout.transitionToEnd()
            }
        } else {
            target.rootEdit
                .setBackgroundResource(R.drawable.background_form_input_focused)
            delay(50)
            if (target.editText.getTrimmedText().isEmpty()) {
                target.motionLayout.transitionToEnd()
            } else {
                target.motionLayout.transitionToStart()
            }
        }
    }
}
