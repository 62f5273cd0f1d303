/*
 * Turns boxes into colored overlays, appends them to the shared overlays list, then signals the
 * caller through onOverlaysAdded.
 */
package app.reader

import android.graphics.RectF
import com.ldf.elle.view.R
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.IconBox
import overlay.BoxOverlay

class BoxOverlayMapper(
    private val onOverlaysAdded: () -> Unit,
    private val holder: PageViewHolder,
    private val overlays: ArrayList<BoxOverlay>
) : Function2<List<Box>, Int, Unit> {

    override fun invoke(boxes: List<Box>, i: Int) {

        val destination = boxes.mapTo(ArrayList<BoxOverlay>(boxes.size), {
            // Bounds span (x, y) to (x + width, y + height); a box at 10, 20 sized 30 by 40 gives
            // RectF(10, 20, 40, 60).
            BoxOverlay(
                it,
                RectF(it.x, it.y, it.x + it.width, it.y + it.height),
                i,
                holder.itemView.context.getColor(R.color.or_box_color),
                it.icon,
                holder.itemView.context.getColor(R.color.or_box_icon_color)
            )
        })
        overlays.addAll(destination)
        // Called after addAll, so the list already holds the whole batch.
        onOverlaysAdded.invoke()
    }
}
