/*
 * Builds its whole layout in code: a ViewPager2 of full-size image pages on a black background,
 * with a vertical strip of texts pinned to the bottom. The strip is added after the pager, so it
 * draws over the pictures. Every page's tap calls finish, which is passed into the adapter as a
 * lambda.
 */
package com.evdarix.onereader.feature.image

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/**
 * A slideshow box of the issue, full screen: its pictures swipe one by one, with the slideshow's
 * title and description under them. The pictures come as URIs in the extra
 * "slideShowImageListKey", the texts in "titleKey" and "descriptionKey". A tap on a picture closes
 * the screen.
 */
class SlideShowActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list and so an empty pager; entries that are not a Uri
        // are dropped when the adapter is built.
        @Suppress("DEPRECATION")
        val images: List<Parcelable> = intent.getParcelableArrayListExtra<Parcelable>(EXTRA_IMAGES).orEmpty()

        val pager = ViewPager2(this)
        pager.adapter = ImagesAdapter(images.filterIsInstance<Uri>()) { finish() }
        val texts = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Title first, then description, each skipped when null or empty, so the strip holds zero,
        // one or two text views.
        listOf(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION))
            .filterNot { it.isNullOrEmpty() }
            .forEach { text ->
                texts.addView(TextView(this).apply {
                    this.text = text
                    setTextColor(Color.WHITE)
                    // setPadding takes pixels: 32 on the left and right, 16 above and below.
                    setPadding(PADDING, PADDING / 2, PADDING, PADDING / 2)
                })
            }

        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
            addView(texts, FrameLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        })
    }

    private class ImagesAdapter(
        private val images: List<Uri>,
        private val onTap: () -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context).apply {
                // ViewPager2 requires each page to fill it, hence MATCH_PARENT in both directions.
                layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { onTap() }
            }
            // The holder needs no fields: the image view is its itemView and is cast back when
            // binding.
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // into(ImageView) clears any earlier request on that view, so a recycled page does not
            // receive the picture of its previous position.
            Glide.with(holder.itemView).load(images[position]).into(holder.itemView as ImageView)
        }

        override fun getItemCount(): Int = images.size
    }

    companion object {
        const val EXTRA_IMAGES = "slideShowImageListKey"
        const val EXTRA_TITLE = "titleKey"
        const val EXTRA_DESCRIPTION = "descriptionKey"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val PADDING = 32
    }
}
