/* Stand-in for the obfuscated name com.a.a.a.u = the image container of the older versions' (modified) Volley ImageLoader: the
 * bitmap (set when it arrives), the request URL and cache key, and cancelling its request. */
package com.a.a.a;

import android.graphics.Bitmap;

public class u {
    private final n loader;
    private Bitmap bitmap;
    private final String requestUrl;
    private final String cacheKey;
    final v listener;

    public u(n loader, Bitmap bitmap, String requestUrl, String cacheKey, v listener) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    /** cancelRequest */
    public void a() { if (listener != null) loader.cancel(this); }
    /** setBitmap */
    public void a(Bitmap value) { bitmap = value; }
    /** getBitmap */
    public Bitmap b() { return bitmap; }
    /** getRequestUrl */
    public String c() { return requestUrl; }
    /** getCacheKey */
    public String d() { return cacheKey; }
}
