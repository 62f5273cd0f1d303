/*
 * Subclass of c_2 whose invokeSuspend passes the incoming result to ef_2.b and returns that same
 * object; the constructor forwards both the e_2 and j_2 arguments to c_2.
 */
package app.coroutine2;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;

import app.coroutines.core.e_2;
import app.coroutines.core.j_2;

import tk.c_2;

public final class SuspendReceiverContinuation extends c_2 {

    @Override
    public final Object invokeSuspend(Object result) {
        ef_2.b(result);
        return result;
    }

    public SuspendReceiverContinuation(e_2 continuation, j_2 context) {
        super(continuation, context);
    }

}
