/*
 * Zero-argument producer. Types 0, 2, 4 and 6 return the lazy owner's ViewModelStore. Any other
 * type returns the owner's default creation extras, or CreationExtras.Empty when the owner has no
 * default factory.
 */
package app.feed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelProducer(val _owner : Lazy<ViewModelStoreOwner>, val _extraType: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (_extraType) {
            0, 2, 4, 6 -> _owner.value.viewModelStore
            else -> {
                (_owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }
}
