/*
 * Glide listener that swaps the toolbar between its text title and a logo image. A successful load
 * hides the title and shows the logo for every variant. A failed load restores the title and hides
 * the logo only for variant 0; other variants leave the views unchanged.
 */
package ui.indicator

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ToolbarLogoListener(
  val binding: OrToolbarBinding,
  val variant: Int
) : RequestListener<Drawable> {
  override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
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
    // Returning false leaves Glide to put the drawable into the target as usual.
    return false
  }

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
    when (variant) {
      0 -> {
        binding.title.show()
        binding.logoImage.hide()
      }
      else -> {
      }
    }
    // Returning false lets Glide carry on with its normal failure handling.
    return false
  }
}
