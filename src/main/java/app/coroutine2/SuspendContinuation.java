/*
 * Subclass of g_2 whose invokeSuspend hands the incoming result to ef_2.b and then returns that
 * same object; the constructor only forwards its argument.
 */
package app.coroutine2;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;

import app.coroutines.core.e_2;

import tk.g_2;

public final class SuspendContinuation extends g_2 {
    @Override
    public final Object invokeSuspend(Object result) {
        ef_2.b(result);
        return result;
    }

    public SuspendContinuation(e_2 continuation) {
        super(continuation);
    }

}
