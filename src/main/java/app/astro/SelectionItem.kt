/*
 * List item that renders one sign's name and icon in the picker grid and tints the icon according
 * to the selected state.
 */
package app.astro

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemAstroBinding
import adapter.binding.BaseBindingAdapter
import ads.AstroSign

class SelectionItem(val astroSign: AstroSign) : BaseBindingAdapter() {
	/**
	 * The layout id doubles as the adapter's view type, so all items of this class share one view
	 * type.
	 */
	override val type: Int
		get() = R.id.item_astro

	override fun bindItem(binding: ViewBinding, payloads: List<Any>) {
		(binding as ItemAstroBinding).apply {
			name.text = astroSign.sign

			// The sign's index is used as a drawable resource id.
			icon.setImageResource(astroSign.index)

			// The selected state is held by the base item
			if (this@SelectionItem.isSelected) {
				icon.setBackgroundResource(R.drawable.ic_astro_background_selected)
				icon.setColorFilter(icon.context.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
			} else {
				icon.setBackgroundResource(R.drawable.ic_astro_background)
				icon.setColorFilter(icon.context.getColor(R.color.astro), PorterDuff.Mode.SRC_IN)
			}
		}
	}

	override fun createBinding(
		inflater: LayoutInflater,
		parent: ViewGroup?
	): ViewBinding {
		return ItemAstroBinding.inflate(inflater, parent, false)
	}

	override fun releaseBinding(binding: ViewBinding) {
		(binding as ItemAstroBinding).apply {
			// Clearing text and drawable keeps a recycled view from showing the previous sign.
			name.text = null
			icon.setImageDrawable(null)
		}
	}
}
