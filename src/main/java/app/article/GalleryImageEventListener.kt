/*
 * Once the full image has loaded, sets double-tap zoom to 120 DPI over 200 ms with style 1 and
 * turns off quick scale, but only while the fragment is still added. Every other image event is
 * ignored.
 */
package app.article

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class GalleryImageEventListener(
        private val fragment: GalleryFragment,
        private val imageView: SubsamplingScaleImageView
) : SubsamplingScaleImageView.OnImageEventListener {

    override fun onReady() = Unit
    override fun onImageLoaded() {
        if (fragment.isAdded) imageView.apply {
            setDoubleTapZoomDpi(120)
            setDoubleTapZoomDuration(200)
            setDoubleTapZoomStyle(1)
            setQuickScaleEnabled(false)
        }
    }
    override fun onPreviewLoadError(e: Exception) = Unit
    override fun onImageLoadError(e: Exception) = Unit
    override fun onTileLoadError(e: Exception) = Unit
    override fun onPreviewReleased() = Unit

}
