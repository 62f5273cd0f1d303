/*
 * Returns one of an ImageItemViewHolder's views when invoked: index 0 gives the description
 * TextView, and any other index gives the article ImageView.
 */
package app.listeners

import android.widget.ImageView
import android.widget.TextView
import com.ldf.elle.view.R

class ViewLookup(private val viewIndex: Int, private val holder: ImageItemViewHolder) : Function0<Any?> {
    override fun invoke(): Any? = when (viewIndex) {
        0 -> holder.rootView.findViewById<TextView>(R.id.article_description)
        else -> holder.rootView.findViewById<ImageView>(R.id.article_image)
    }
}
