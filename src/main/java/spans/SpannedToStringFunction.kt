/*
 * Turns styled text into a plain String and drops its spans.
 */
package spans

import android.text.Spanned

object SpannedToStringFunction : (Spanned) -> String {

    override fun invoke(spanned: Spanned): String {
        return spanned.toString()
    }
}
