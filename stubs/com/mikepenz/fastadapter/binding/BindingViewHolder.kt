// Stand-in for FastAdapter's view-binding extension (com.mikepenz.fastadapter.binding), which
// Maven Central does not serve: a view holder that keeps its view binding.
package com.mikepenz.fastadapter.binding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingViewHolder<Binding : ViewBinding>(val binding: Binding) : RecyclerView.ViewHolder(binding.root)
