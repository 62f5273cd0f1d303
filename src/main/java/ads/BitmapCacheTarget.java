/*
 * Glide target that puts each loaded bitmap into the shared BitmapCacheHolder cache under the key
 * given at construction.
 */
package ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapCacheTarget extends CustomTarget<Bitmap> {

    public final String cacheKey;

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // Glide calls this with the decoded bitmap, and the bitmap is only stored here.
        BitmapCacheHolder.bitmapCache.put(cacheKey, bitmap);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
    public BitmapCacheTarget(String cacheKey) {
        // The no-argument CustomTarget constructor asks Glide for the original image size.
        super();
        this.cacheKey = cacheKey;
    }
}
