/*
 * Request body backed by a ByteString. Its length is the ByteString's size, and writeTo writes the
 * whole value, so the two always agree.
 */
package net.jalvovia;

import streams.BufferedSink;
import streams.ByteString;

public final class SourceRequestBody extends RequestBody {

    public final MediaType contentType;
    public final ByteString content;

    public SourceRequestBody(MediaType contentType, ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public long contentLength() {
        return content.size();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        sink.write(content);
    }
}
