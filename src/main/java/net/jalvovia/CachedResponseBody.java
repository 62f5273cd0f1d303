/*
 * Serves a response body whose bytes come from entry 1 of a HeaderList's sources. Its length and
 * media type are parsed from the header strings given to the constructor. The constructor wraps
 * the source in a GuardedSource tied to this body, so closing the body's stream also closes the
 * HeaderList. Both getters parse again on each call, and they return -1 or null instead of
 * throwing.
 */
package net.jalvovia;

import cache.HeaderList;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.bc_2;
import common.Bytes;
import media.ContentTypes;
import streams.LazySource;
import streams.RealSource;
import streams.Source;

/**
 * Response body read from the second source of a {@link HeaderList}.
 */
public final class CachedResponseBody extends ResponseBody {
    public final HeaderList headers;

    public final String contentLength;
    public final String contentType;
    public final LazySource source;

    public CachedResponseBody(HeaderList headers, String contentType, String contentLength) {
        this.headers = headers;
        this.contentType = contentType;
        this.contentLength = contentLength;
        // Requires sources to hold at least two entries, with index 1 a RealSource; otherwise this
        // cast or lookup throws.
        RealSource delegate = (RealSource) headers.sources.get(1);
        this.source = x3_2.b(new GuardedSource(delegate, this));
    }

    @Override
    public Source source() {
        return source;
    }

    @Override
    public long contentLength() {
        // Null or unparsable text gives -1: "512" yields 512, while "12kb" yields -1.
        if (this.contentLength != null) {
            byte[] bytes = Bytes.BYTES;
            try {
                return Long.parseLong(this.contentLength);
            } catch (NumberFormatException e) {
                // not a number: the length is unknown
            }
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        if (contentType != null) {
            MediaType mediaType = null;
            ContentTypes companion = MediaType.Companion;
            String str = contentType;
            try {
                mediaType = bc_2.a(str);
            } catch (IllegalArgumentException e) {
                // not a valid media type
            }
            return mediaType;
        }
        return null;
    }
}
