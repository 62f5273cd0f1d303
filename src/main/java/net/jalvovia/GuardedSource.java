/*
 * Forwarding source whose close and read behaviour depends on which constructor built it, as
 * recorded in state. State 0 wraps a CachedResponseBody's source and closes that body's HeaderList
 * before the delegate. State 1 keeps any exception thrown by read in owner. State 2 stores read's
 * IOExceptions in the CallState's exception field. Every failure is rethrown unchanged, and a
 * successful read returns the delegate's byte count.
 */
package net.jalvovia;

import java.io.IOException;

import calls.CallState;
import streams.Buffer2;
import streams.ForwardingSource;
import streams.RealSource;
import streams.Source;

public final class GuardedSource extends ForwardingSource {
    public final int state;
    /**
     * Holds the body in state 0 and the call in state 2. State 1 leaves it null until a read
     * fails, and from then on it holds that exception.
     */
    public Object owner;

    public GuardedSource(RealSource source, CachedResponseBody responseBody) {
        super(source);
        state = 0;
        owner = responseBody;
    }

    public GuardedSource(RealSource delegate) {
        super(delegate);
        state = 1;
    }

    public GuardedSource(CallState owner, Source delegate) {
        super(delegate);
        state = 2;
        this.owner = owner;
    }

    @Override
    public void close() {
        switch (state) {
            case 0:
                ((CachedResponseBody) owner).headers.close();
                super.close();
                break;
            default:
                super.close();
                break;
        }
    }

    @Override
    public long read(final Buffer2 sink, final long byteCount) {
        long bytesRead;
        switch (state) {
            case 2:
                try {
                    bytesRead = super.read(sink, byteCount);
                    break;
                } catch (Exception e) {
                    // Only I/O failures are recorded on the call
                    if (e instanceof IOException) {
                        CallState call = (CallState) owner;
                        call.exception = (IOException) e;
                    }
                    throw e;
                }
            case 1:
                try {
                    bytesRead = super.read(sink, byteCount);
                    break;
                } catch (Exception e) {
                    owner = e;
                    throw e;
                }
            default:
                bytesRead = super.read(sink, byteCount);
                break;
        }
        return bytesRead;
    }
}
