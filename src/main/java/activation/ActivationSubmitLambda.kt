package activation

import app.util.getTrimmedText
import com.google.android.gms.internal.measurement.g4_2
import com.ldf.elle.view.R
import kotlinx.coroutines.delay
import ui.picker.FormInputView

class ActivationSubmitLambda(
    private val target: FormInputView,
    private val removeBg: Boolean
) {
    /**
     * removeBg false restores the plain background; true applies the focused background.
     */
    suspend operator fun invoke() {
        if (!removeBg) {
            target.getRootEdit().setBackgroundResource(R.drawable.background_form_input)
            // The label transition is chosen from the trimmed text before the layout is driven.
            if (g4_2.m(target.getEditText().getTrimmedText())) {
                target.getMotionLayout().setTransition(R.id.transition_label_up)
                // Short pause after setting the transition, before driving the layout.
                delay(50)
                target.getMotionLayout().x()
            } else {
                target.getMotionLayout().setTransition(R.id.transition_label_gone)
                delay(50)
                target.getMotionLayout().w()
            }
        } else {
            target.getRootEdit()
                .setBackgroundResource(R.drawable.background_form_input_focused)
            // In the focused state the transition is left unchanged; only the pause and call
            // differ.
            delay(50)
            if (g4_2.m(target.getEditText().getTrimmedText())) {
                target.getMotionLayout().w()
            } else {
                target.getMotionLayout().x()
            }
        }
    }
}
