package app.base

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.CompatApi
import com.ldf.elle.view.R

class TouchDispatcher(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : View.OnTouchListener {

    /**
     * Both branches return false, so the touch still reaches the view's own handling.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {

            0 -> {
                val fragment = first as BaseFragment
                val rootView = second as View
                // Only ACTION_DOWN acts, so a drag hides the keyboard and clears EditText focus
                // once, not on every move.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val activity = fragment.activity
                    if (activity != null)
                        CompatApi.hideKeyboard(activity)
                    BaseFragment.clearFocusIn(rootView)
                }
                return false
            }

            else -> {
                val viewHolder = first as RecyclerView.ViewHolder
                val hook = second as ni.b_2
                val adapter =
                    viewHolder.itemView.getTag(R.id.fastadapter_item_adapter) as? ii.e_2
                // Skips holders with no adapter tag or no valid adapter position.
                if (adapter != null && viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    val item =
                        viewHolder.itemView?.getTag(R.id.fastadapter_item) as? mi.b_2
                    if (item != null) {
                        hook as ii.d_2
                        for (extension in adapter.j.values) {
                            extension as pi.a_2
                        }
                    }
                }
                return false
            }
        }
    }
}
