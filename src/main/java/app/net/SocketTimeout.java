/*
 * Bound to one socket, this subclass of an.c_2 supplies two overrides. j builds the exception
 * reported for a timeout, and k closes the socket.
 */
package app.net;

import an.c_2;

import app.net.m_2;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends c_2 {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override // an.c_2
    public final IOException j(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null cause gives a bare exception with the message timeout. Otherwise the original
        // IOException is chained as its cause.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override // an.c_2
    public final void k() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            m_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e2) {
            // An AssertionError is logged only when m_2.a accepts it. Any other AssertionError
            // propagates unchanged.
            if (!m_2.a(e2)) {
                throw e2;
            }
            m_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e2);
        }
    }
}
