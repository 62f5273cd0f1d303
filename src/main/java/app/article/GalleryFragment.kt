/*
 * Shows one gallery image as a zoomable view over a blurred background. onCreate reads the image
 * URL from the arguments set by the adapter, and onViewCreated uses it for both layers. If the URL
 * is missing, neither layer is set up. The image loader then calls back into onSuccess, which
 * configures the underlying subsampling view and attaches GalleryImageEventListener. The other
 * loader callbacks do nothing.
 */
package app.article

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.listeners.ClickActionListener
import app.util.viewBinding
import api.ImageUrlBuilder
import com.davemorrissey.labs.subscaleview.decoder.CompatDecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentGalleryBinding
import java.io.File
import com.github.piasy.biv.loader.ImageLoader
import ads.BitmapCacheHolder
import app.util.loadImage
import widget.ImageProgressIndicator

class GalleryFragment : Fragment(R.layout.fragment_gallery), ImageLoader.Callback {
    val binding by viewBinding(FragmentGalleryBinding::bind)
    var imageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            imageUrl = getString("IMAGE_URL")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageUrl?.also {
            val blurUrl = ImageUrlBuilder.buildBlurUrl(it)
            // Reuses a cached blurred bitmap when one exists and has not been recycled, and
            // otherwise loads the blur URL.
            val bitmap = BitmapCacheHolder.bitmapCache[blurUrl]
            if (bitmap != null && !bitmap.isRecycled) {
                binding.backgroundImage.setImageBitmap(bitmap)
            } else {
                binding.backgroundImage.loadImage(blurUrl)
            }

            binding.apply {
                zoomImage.setProgressIndicator(ImageProgressIndicator(22))
                zoomImage.setImageLoaderCallback(this@GalleryFragment)
                zoomImage.showImage(Uri.parse(ImageUrlBuilder.buildImageUrl(it)))
                // Clicks on the image go to ClickActionListener with action 10 and this fragment.
                zoomImage.setOnClickListener(ClickActionListener(10, this@GalleryFragment))
            }
        }
    }

    override fun onSuccess(cachedImage: File) {
        // The load can finish after the fragment is detached, so no views are touched then.
        if (!isAdded) return
        binding.zoomImage.ssiv?.apply {
            // Both the full-image decoder and the tile decoder use Skia with ARGB_8888.
            setBitmapDecoderFactory(CompatDecoderFactory(
                    SkiaImageDecoder::class.java,
                    Bitmap.Config.ARGB_8888))
            setRegionDecoderFactory(CompatDecoderFactory(
                    SkiaImageRegionDecoder::class.java,
                    Bitmap.Config.ARGB_8888))
            // Sets the view's minimum DPI to 120.
            setMinimumDpi(120)
            setOnImageEventListener(GalleryImageEventListener(this@GalleryFragment, this))
        }
    }

    override fun onProgress(progress: Int) = Unit
    override fun onFinish() = Unit
    override fun onCacheHit(visibility: Int, cachedImage: File) = Unit
    override fun onCacheMiss(visibility: Int, cachedImage: File) = Unit
    override fun onFail(e: Exception) = Unit

}
