/*
 * In-memory request body made of a byte array, an explicit length and a media type. writeTo copies
 * length bytes of content to the sink.
 */
package net.jalvovia;

import streams.BufferedSink;

public final class ByteArrayRequestBody extends RequestBody {
    public final MediaType contentType;
    public final int length;
    public final byte[] content;

    public ByteArrayRequestBody(MediaType contentType, int length, byte[] content) {
        this.contentType = contentType;
        this.length = length;
        this.content = content;
    }

    @Override
    public long contentLength() {
        // Reports the stored length rather than content.length, so the two must agree.
        return length;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        sink.writeBytes(length, content);
    }
}
