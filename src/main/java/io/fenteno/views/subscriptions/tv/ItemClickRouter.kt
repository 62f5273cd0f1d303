/*
 * Routes one click to one of two behaviours chosen by kind when the listener is built. first and
 * second must hold the types that kind expects, or the casts throw. Kinds other than 3, 6 and 7
 * ignore the click.
 */
package io.fenteno.views.subscriptions.tv

import android.view.View
import app.article.model.ArticleViewBase
import app.pridarel.PridaRelItem
import app.util.setVisible
import com.ldf.elle.view.databinding.ItemPridaRelBinding

/**
 * Click listener of list items, told apart by [kind]: 3 toggles the details of an ad debug row
 * ([first] the PridaRelItem, [second] its binding); 6 and 7 pass the click on an article image or
 * on the next-article row to the model's click listener ([first] the model, [second] the holder).
 */
class ItemClickRouter(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val item = first as PridaRelItem
                // Flipping the flag and then reading its new value keeps the flag and the
                // visibility in step: false becomes true, and the content shows.
                item.highlighted = !item.highlighted
                (second as ItemPridaRelBinding).contentText.setVisible(item.highlighted)
            }
            6, 7 -> {
                val model = first as ArticleViewBase
                // Without a listener on the model the click does nothing.
                model.onClickListener?.invoke(view, model)
            }
        }
    }
}
