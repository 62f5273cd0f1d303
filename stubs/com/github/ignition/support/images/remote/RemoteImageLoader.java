/* Stand-in for ignition's RemoteImageLoader (no registry serves ignition), used by the older versions:
 * loads an image URL into an ImageView on a background thread, keeping decoded bitmaps in memory when
 * asked to. */
package com.github.ignition.support.images.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteImageLoader {
    private final boolean cache;
    private final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public RemoteImageLoader(Context context, boolean createCache) { this.cache = createCache; }

    public void loadImage(final String url, final ImageView view) {
        if (url == null) return;
        Bitmap known = bitmaps.get(url);
        if (known != null) { view.setImageBitmap(known); return; }
        view.setTag(url);
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) return;
                if (cache) bitmaps.put(url, bitmap);
                main.post(() -> { if (url.equals(view.getTag())) view.setImageBitmap(bitmap); });
            } catch (Exception ignored) {
                // the view keeps its placeholder
            }
        });
    }
}
