/*
 * Image view that empties itself when detached from its window, unless disableDetachMethod was
 * called first. getBm returns a bitmap only for a bitmap drawable and null otherwise, so after a
 * detach it yields the picture only in that case.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The older versions' image view whose bitmap is handed to the next screen (getBm) and, once
 * disableDetachMethod is called, kept when the view leaves its window.
 */
public class MaskedImageView extends ImageView {
    private boolean keepOnDetach;

    public MaskedImageView(Context context) { super(context); }
    public MaskedImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Bitmap getBm() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public void disableDetachMethod() { keepOnDetach = true; }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing drops this view's hold on its drawable, so getBm returns null from then on.
        if (!keepOnDetach) setImageDrawable(null);
    }
}
