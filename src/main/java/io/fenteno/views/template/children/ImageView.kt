/*
 * Shows a remote image for an Image component and picks the URL from the component's size variants
 * once the view has been measured. setup defers its work with post so that measured sizes exist.
 * It then sets the max bounds and scale type, chooses a URL through getImageUrl, and hands a
 * request bound to the view to the image loader.
 */
package io.fenteno.views.template.children

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import i.a_2
import i.s.h_2
import io.fenteno.common.isTV
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.template.models.Image

internal class ImageView(override val context: Context) : ChildView<Image>(context) {

    /**
     * On TV devices a plain platform ImageView is created; on other devices the AppCompat variant
     * is used.
     */
    override val view = if (context.isTV) android.widget.ImageView(context) else AppCompatImageView(context, null)

    override fun setup(component: Image, parent: ViewGroup) {
        super.setup(component, parent)

        view.post {

            if (componentMaxHeight > 0) {
                view.maxHeight = componentMaxHeight
            }
            if (componentMaxWidth > 0) {
                view.maxWidth = componentMaxWidth
            }

            view.adjustViewBounds = true

            val contentMode = component.contentMode ?: component.style().contentMode

            // A missing or unknown mode falls back to CENTER_CROP, and so do "crop" and "fill".
            view.scaleType = when (contentMode) {
                "center" -> android.widget.ImageView.ScaleType.CENTER_INSIDE
                "fit" -> android.widget.ImageView.ScaleType.FIT_CENTER
                "crop" -> android.widget.ImageView.ScaleType.CENTER_CROP
                "fill" -> android.widget.ImageView.ScaleType.CENTER_CROP
                else -> android.widget.ImageView.ScaleType.CENTER_CROP
            }

            // A zero measured size falls back to the size computed from the style.
            var mWidth = if(view.measuredWidth > 0) view.measuredWidth else view.computeWidth(component.style().width, -1)
            var mHeight = if(view.measuredHeight > 0) view.measuredHeight else view.computeHeight(component.style().height, -1)

            val imageUrl = getImageUrl(mWidth, mHeight)

            // Enqueue the image request into the view
            val imageLoader = a_2.a(view.context)
            val request = h_2.a_2(view.context)
            request.c_3 = imageUrl
            request.b(view)
            imageLoader.a(request.a())
        }
    }

    fun getImageUrl(width: Int, height: Int): String? {
        val mWidth = width
        val mHeight = height

        // Keeps only the variants whose width and height both meet the target, then takes the
        // smallest by height for wide targets or by width otherwise. For a 300x200 target with
        // 400x250 and 320x210 variants, 320x210 wins. Falls back to imageUrl when nothing fits.
        return component.sizes?.filter { size -> size.width?.let { it >= mWidth } == true && size.height?.let { it >= mHeight } == true }
            ?.sortedBy { if (width > height) it.height else it.width }
            ?.firstOrNull()?.url ?: component.imageUrl
    }
}
