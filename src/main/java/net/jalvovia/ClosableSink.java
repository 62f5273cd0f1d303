/*
 * Sink wrapper whose close runs at most once per CloseState. The first close marks the state
 * closed, closes the wrapped sink and then calls commitSuccess on the state's worker.
 */
package net.jalvovia;

import state.CloseState;
import streams.ForwardingSink;
import streams.Sink;
import ads.dtb.AppWorker;

public final class ClosableSink extends ForwardingSink {

    public final Call call;
    public final CloseState closeState;

    public ClosableSink(Call call, CloseState closeState,
                   Sink sink) {
        super(sink);
        this.call = call;
        this.closeState = closeState;
    }

    @Override
    public void close() {
        Call call = this.call;
        CloseState closeState = this.closeState;
        // The check and the set happen under the call's lock, so two concurrent closes cannot both
        // get past it.
        synchronized (call) {
            if (closeState.closed) {
                return;
            }
            closeState.closed = true;
        }
        super.close();
        ((AppWorker) this.closeState.worker).commitSuccess();
    }
}
