package app.search2

import android.view.View
import com.ldf.elle.view.databinding.FragmentSearchBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to FragmentSearchBinding.bind. The fragment's view binding delegate uses the
 * shared INSTANCE, and invoking it binds the given root view.
 */
class SearchBindingFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(
    arity,
    owner,
    name,
    signature,
    flags
),
    Function1<View, FragmentSearchBinding> {

    companion object {
        val INSTANCE = SearchBindingFunction(
            1,
            FragmentSearchBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/ldf/elle/view/databinding/FragmentSearchBinding;",
            0
        )
    }

    override fun invoke(p0: View): FragmentSearchBinding {
        return FragmentSearchBinding.bind(p0)
    }
}
