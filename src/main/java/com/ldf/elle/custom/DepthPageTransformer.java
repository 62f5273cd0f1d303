/*
 * Position 0 is the centred page and 1 is one page to the right. Pages at or left of centre draw
 * normally, pages beyond one page are hidden, and a page to the right is held in place against its
 * slide while it fades and shrinks.
 */
package com.ldf.elle.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pager transition: the leaving page fades and shrinks behind the coming one. */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        if (position < -1 || position > 1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            view.setAlpha(1 - position);
            view.setTranslationX(width * -position);
            // E.g. position 0.5 gives alpha 0.5, translation -width/2 and scale 0.75 + 0.25*0.5 =
            // 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
