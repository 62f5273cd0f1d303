package com.ldf.elle.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** The older versions' memory cache of images: an eighth of the heap, sized by bytes. */
public class DataManager$LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public DataManager$LruBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }

    @Override
    public Bitmap getBitmap(String url) { return get(url); }

    @Override
    public void putBitmap(String url, Bitmap bitmap) { put(url, bitmap); }
}
