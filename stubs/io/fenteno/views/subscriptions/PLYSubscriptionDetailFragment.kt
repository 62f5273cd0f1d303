// Stand-in for the paywall SDK's subscription detail screen (io.fenteno.views.subscriptions), absent
// from the copy: only its insets listener X, used by app/listeners2/WindowInsetsHandler, which keeps
// the screen's content clear of the status and navigation bars.
package io.fenteno.views.subscriptions

import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import io.fenteno.views.padForSystemBars

class PLYSubscriptionDetailFragment : Fragment() {
    companion object {
        @JvmStatic
        fun X(view: View, insets: WindowInsets): WindowInsets = view.padForSystemBars(insets, top = true, bottom = true)
    }
}
