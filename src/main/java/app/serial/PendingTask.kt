/*
 * A Runnable whose action depends on kind; only kind 4 acts. It starts AstroActivity with arg
 * under ASTRO_ITEM_KEY when the fragment still has a context. Other kinds do nothing, and an arg
 * that is not an AstroSign throws ClassCastException.
 */
package app.serial

import ads.AstroSign
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ldf.elle.view.ui.astro.AstroActivity

/**
 * A task queued by a list screen. Kind 4 opens the horoscope of [arg] (an AstroSign), if the
 * fragment is still attached.
 */
class PendingTask(val kind: Int, val fragment: Fragment, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val context = fragment.context ?: return
                context.startActivity(Intent(context, AstroActivity::class.java).putExtra("ASTRO_ITEM_KEY", arg as AstroSign))
            }
        }
    }
}
