/*
 * Holds a suspended call's owner, scope, result and state, and re-enters w0_2.a with itself when
 * resumed.
 */
package lifecycle.bridge

import androidx.lifecycle.x_2
import app.coroutines.ContinuationBase
import com.google.android.gms.internal.mlkit_vision_face_bundled.w0_2
import kotlin.jvm.internal.w_2
import app.coroutines.core.e_2

class ResumeContinuation(continuation: e_2<Any?>?) :
    ContinuationBase(continuation) {
    var owner: x_2? = null

    var scope: w_2? = null

    var result: Any? = null

    var state = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit and keeps the rest, so state 1 becomes -2147483647.
        state = state or Integer.MIN_VALUE
        return w0_2.a(null, this)
    }
}
