// Stand-in for FastAdapter's view-binding extension (com.mikepenz.fastadapter.binding), which
// Maven Central does not serve: a FastAdapter item whose view is a view binding. Unless
// createBinding is overridden, the binding is inflated through the static
// inflate(LayoutInflater, ViewGroup, boolean) of the subclass's Binding type argument.
package com.mikepenz.fastadapter.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.mikepenz.fastadapter.IItemVHFactory
import com.mikepenz.fastadapter.items.BaseItem
import java.lang.reflect.ParameterizedType

abstract class AbstractBindingItem<Binding : ViewBinding> :
    BaseItem<BindingViewHolder<Binding>>(), IItemVHFactory<BindingViewHolder<Binding>> {

    /** Inflates this item's binding into [parent] (not attached). */
    @Suppress("UNCHECKED_CAST")
    open fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): Binding {
        // FastAdapter declares createBinding abstract; this stub gives it a default that finds the
        // Binding type argument and calls its static inflate by reflection, throwing when no type
        // argument is found.
        val bindingClass = bindingClass()
            ?: throw IllegalStateException("${javaClass.name}: override createBinding or give Binding as a type argument")
        val inflate = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        return inflate.invoke(null, inflater, parent, false) as Binding
    }

    private fun bindingClass(): Class<*>? {
        var type: Class<*>? = javaClass
        while (type != null && type != AbstractBindingItem::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType && generic.rawType == AbstractBindingItem::class.java) {
                return generic.actualTypeArguments.firstOrNull() as? Class<*>
            }
            type = type.superclass
        }
        return null
    }

    open fun bindView(binding: Binding, payloads: List<Any>) {}

    open fun unbindView(binding: Binding) {}

    final override fun bindView(holder: BindingViewHolder<Binding>, payloads: List<Any>) {
        super.bindView(holder, payloads)
        bindView(holder.binding, payloads)
    }

    final override fun unbindView(holder: BindingViewHolder<Binding>) {
        super.unbindView(holder)
        unbindView(holder.binding)
    }

    override fun getViewHolder(parent: ViewGroup): BindingViewHolder<Binding> =
        BindingViewHolder(createBinding(LayoutInflater.from(parent.context), parent))
}
