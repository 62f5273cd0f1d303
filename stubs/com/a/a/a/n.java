/* Stand-in for the obfuscated name com.a.a.a.n = the older versions' (modified) Volley ImageLoader, over the served Volley 1.2.1
 * request queue and ImageRequest: an image is answered from the memory cache at once, or fetched once per cache key and handed
 * to every waiting container; subclasses see each result through onGetImageSuccess / onGetImageError. */
package com.a.a.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n {
    private final RequestQueue queue;
    private final ImageLoader.ImageCache cache;
    private final Map<String, List<u>> waiting = new HashMap<>();
    private final Map<String, ImageRequest> inFlight = new HashMap<>();

    /** The two lengths are the cache's time-to-live and soft time-to-live (ms), kept by the caller's cache. */
    public n(RequestQueue queue, ImageLoader.ImageCache cache, long ttl, long softTtl) {
        this.queue = queue;
        this.cache = cache;
    }

    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    /**
     * Unlike Volley's ImageLoader, get makes no main-thread check, so a call from another thread
     * is not rejected.
     */
    public u get(String requestUrl, v listener, int maxWidth, int maxHeight) {
        final String key = getCacheKey(requestUrl, maxWidth, maxHeight);
        Bitmap cached = cache.getBitmap(key);
        if (cached != null) {
            u container = new u(this, cached, requestUrl, key, null);
            listener.onResponse(container, true);
            return container;
        }
        u container = new u(this, null, requestUrl, key, listener);
        listener.onResponse(container, true);
        List<u> list = waiting.get(key);
        if (list != null) { list.add(container); return container; }
        list = new ArrayList<>();
        list.add(container);
        waiting.put(key, list);
        ImageRequest request = new ImageRequest(requestUrl, bitmap -> onGetImageSuccess(key, bitmap), maxWidth, maxHeight,
                ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, error -> onGetImageError(key, error));
        inFlight.put(key, request);
        queue.add(request);
        return container;
    }

    /**
     * Every waiting container gets the bitmap and its listener call at once, whereas Volley's
     * ImageLoader batches deliveries behind a short delay.
     */
    protected void onGetImageSuccess(String cacheKey, Bitmap response) {
        cache.putBitmap(cacheKey, response);
        inFlight.remove(cacheKey);
        List<u> list = waiting.remove(cacheKey);
        if (list == null) return;
        for (u c : list) {
            c.a(response);
            if (c.listener != null) c.listener.onResponse(c, false);
        }
    }

    protected void onGetImageError(String cacheKey, VolleyError error) {
        inFlight.remove(cacheKey);
        List<u> list = waiting.remove(cacheKey);
        if (list == null) return;
        for (u c : list) if (c.listener != null) c.listener.onErrorResponse(error);
    }

    void cancel(u container) {
        List<u> list = waiting.get(container.d());
        if (list == null) return;
        list.remove(container);
        if (list.isEmpty()) {
            waiting.remove(container.d());
            ImageRequest r = inFlight.remove(container.d());
            if (r != null) r.cancel();
        }
    }
}
