package ui.indicator

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import c7.f_2

class ToolbarLogoListener(
  val binding: OrToolbarBinding,
  val variant: Int
) : f_2 {
  /**
   * Success shows the logo and hides the title in every variant.
   */
  override fun e(dataSource: Int, resource: Any?, model: Any): Boolean {
    when (variant) {
      0 -> {
        val drawable = resource as Drawable?
        binding.title.hide()
        binding.logoImage.show()
      }
      else -> {
        val drawable = resource as Drawable?
        binding.title.hide()
        binding.logoImage.show()
      }
    }
    return false
  }

  /**
   * Failure restores the title only for variant 0; other variants keep their current visibility.
   */
  override fun f(e: GlideException?, target: d7.f_2): Boolean {
    when (variant) {
      0 -> {
        binding.title.show()
        binding.logoImage.hide()
      }
      else -> {
      }
    }
    return false
  }
}
