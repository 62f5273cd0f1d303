/*
 * Uses Glide only to fetch the image into a local file, then hands that file to
 * SubsamplingScaleImageView. The enter transition is held until the fetch ends either way. A
 * failed or missing URL therefore still opens the screen, just black.
 */
package com.evdarix.onereader.feature.image

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File

/**
 * Shows one article image full screen, to pinch and zoom. The image URL comes in the extra
 * "oneReaderImageUrl"; the screen opens with the shared element "oneReaderImageTransition" and
 * waits for the image before playing it. A tap closes the screen.
 */
class ZoomableImageFullScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = SubsamplingScaleImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        imageView.transitionName = TRANSITION_NAME
        // Finishing after the transition plays the shared-element return instead of closing
        // abruptly.
        imageView.setOnClickListener { supportFinishAfterTransition() }
        setContentView(imageView)
        // Called before the load starts, so the transition waits for one of the two callbacks
        // below.
        supportPostponeEnterTransition()
        // The image is fetched to a file first, which the zoomable view then decodes in tiles.
        Glide.with(this).asFile().load(intent.getStringExtra(EXTRA_IMAGE_URL)).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
                supportStartPostponedEnterTransition()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Released on failure too. A null URL extra also ends here, since Glide fails a
                // null model.
                supportStartPostponedEnterTransition()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    companion object {
        const val EXTRA_IMAGE_URL = "oneReaderImageUrl"
        const val TRANSITION_NAME = "oneReaderImageTransition"
    }
}
