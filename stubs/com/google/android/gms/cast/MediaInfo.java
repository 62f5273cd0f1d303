/* Stand-in for the Cast SDK's MediaInfo (play-services-cast is not served at a matching version): the stream type constants the
 * older versions read. */
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
}
