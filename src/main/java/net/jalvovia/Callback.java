package net.jalvovia;

import java.io.IOException;

/**
 * Listener completed with either a response or an I/O error.
 */
public interface Callback {

    void onResponse(Response response);

    /**
     * Receives the failed call and the I/O error that ended it.
     */
    void onFailure(Copyable call, IOException exc);
}
