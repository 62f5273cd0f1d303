// The paywall SDK copy's obfuscated names for its image loader (coil, not on the build's class path):
// i.a_2.a(context) gives the loader and a(request) runs a request, here through the served Glide.
package i

import android.content.Context
import com.bumptech.glide.Glide
import i.s.h_2

class a_2 private constructor(private val context: Context) {
    /** Loads the request's address into its target view. */
    fun a(request: h_2) {
        val target = request.target ?: return
        Glide.with(context).load(request.data).into(target)
    }

    companion object {
        @JvmStatic
        fun a(context: Context): a_2 = a_2(context.applicationContext ?: context)
    }
}
