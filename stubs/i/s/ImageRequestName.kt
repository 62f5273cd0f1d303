// The paywall SDK copy's obfuscated names for its image request (coil's ImageRequest and its
// builder: c_3 = data, b = target, a = build), over the served Glide (see i.a_2).
package i.s

import android.content.Context
import android.widget.ImageView

class h_2(val data: Any?, val target: ImageView?) {
    class a_2(val context: Context) {
        var c_3: Any? = null
        private var target: ImageView? = null

        fun b(view: ImageView) = apply { target = view }

        fun a(): h_2 = h_2(c_3, target)
    }
}
