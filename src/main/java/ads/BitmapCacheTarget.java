package ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d7.b_2;
import e7.c_2;

/**
 * Puts each delivered result into the shared bitmap cache under cacheKey. The result must be a
 * Bitmap, and the placeholder callback does nothing.
 */
public final class BitmapCacheTarget extends b_2 {

    public final String cacheKey;

    @Override
    public void c(Object bitmap, c_2 transition) {
        BitmapCacheHolder.bitmapCache.put(cacheKey, (Bitmap) bitmap);
    }

    @Override
    public void l(Drawable placeholder) {
    }
    public BitmapCacheTarget(String cacheKey) {
        super(0);
        this.cacheKey = cacheKey;
    }
}
