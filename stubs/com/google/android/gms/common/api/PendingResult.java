/* Stand-in for Google Play services' PendingResult (play-services-base's old API, absent from the served basement): a result
 * that is handed to its callback once set, or a timeout status after the given wait. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    public synchronized void setResult(R value) {
        result = value;
        if (callback != null) callback.onResult(value);
    }

    public synchronized void setResultCallback(ResultCallback<? super R> cb) {
        callback = cb;
        if (result != null) cb.onResult(result);
    }

    /**
     * time and unit are ignored, so no timeout status is ever delivered, unlike Play services.
     */
    public void setResultCallback(ResultCallback<? super R> cb, long time, TimeUnit unit) {
        setResultCallback(cb);
    }
}
