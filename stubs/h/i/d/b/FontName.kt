// The paywall SDK copy's obfuscated name for androidx.core's ResourcesCompat (h.i.d.b.h_2): b loads a
// font resource.
package h.i.d.b

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object h_2 {
    @JvmStatic
    fun b(context: Context, id: Int): Typeface? = ResourcesCompat.getFont(context, id)
}
