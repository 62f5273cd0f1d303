/*
 * Immutable pair that holds a Request2 together with the RequestBody to send with it.
 */
package net.jalvovia;

public final class RequestWithBody {
    public final Request2 request;
    public final RequestBody body;

    public RequestWithBody(Request2 request, RequestBody body) {
        this.request = request;
        this.body = body;
    }
}
