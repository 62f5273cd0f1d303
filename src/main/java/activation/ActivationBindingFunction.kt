/*
 * Wraps FragmentActivationBinding.bind as a Function1 so the viewBinding delegate can build the
 * activation binding from a View; the companion shares one instance.
 */
package activation

import android.view.View
import com.ldf.elle.view.databinding.FragmentActivationBinding

@Suppress("SpellCheckingInspection")
class ActivationBindingFunction :
    Function1<View, FragmentActivationBinding> {
    override fun invoke(p0: View): FragmentActivationBinding {
        return FragmentActivationBinding.bind(p0)
    }

    companion object {
        val bindingFactory: Function1<View, FragmentActivationBinding> =
            ActivationBindingFunction()
    }
}
