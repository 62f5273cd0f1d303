// Stand-in for the paywall SDK's activity (io.fenteno.views.PLYActivity), absent from the copy: only
// the two callbacks the copy's app/listeners2/ActivityCallback calls on it, the paywall's close
// (j: finishes the activity) and back (k: the activity's back handling).
package io.fenteno.views

import androidx.fragment.app.FragmentActivity

open class PLYActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun j(activity: PLYActivity): Any = activity.finish()

        @JvmStatic
        fun k(activity: PLYActivity): Any = activity.onBackPressedDispatcher.onBackPressed()
    }
}
