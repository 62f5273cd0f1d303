/*
 * Slides one view into and out of place: Android 4.0 and later use ViewCompat property animation,
 * and older releases load a view Animation from a resource id. Both paths take 300 ms with a
 * fast-out-slow-in curve. animateIn makes the view visible and returns it to its resting state.
 * animateOut slides it down, raises a flag that ismIsAnimatingOut reports, and sets the view GONE
 * when the slide ends.
 */
package com.ldf.elle.custom;

import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

public class BottomShareAnimation {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Every animation targets this view, which is held for the object's lifetime.
     */
    View view;

    /**
     * True from the start of a slide-out until it ends, or on the property-animator path until it
     * is cancelled; animateIn never changes it.
     */
    boolean mIsAnimatingOut = false;

    public static final int SHOW = 1;
    public static final int HIDE = 0;

    public BottomShareAnimation(View _view){
        view = _view;
    }

    public void animateIn() {
        // This must come first, because animateOut leaves the view GONE and a GONE view would not
        // be seen animating.
        view.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // This resets translation, scale and alpha to their defaults. setListener(null) drops
            // the listener animateOut attached to the view's reused animator, so this animation's
            // end does not set the view GONE again.
            ViewCompat.animate(view).setDuration(300L).
                    translationY(0.0f).
                    scaleX(1.0f).
                    scaleY(1.0f).
                    alpha(1.0f).
                    setInterpolator(INTERPOLATOR).withLayer().
                    setListener(null).start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), 2130968594);
            anim.setDuration(300);
            anim.setInterpolator(INTERPOLATOR);
            view.startAnimation(anim);
        }
    }

    public void animateOut() {
        // The cast requires the view's parent to be a RelativeLayout; any other layout params
        // throw ClassCastException here.
        final int bottomMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The view moves down by its height plus its bottom margin, so a 56 px view with a 16
            // px margin travels 72 px.
            ViewCompat.animate(view).setDuration(300L)
                    .translationY(bottomMargin + view.getHeight())
                    .setInterpolator(INTERPOLATOR)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            mIsAnimatingOut = true;
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            mIsAnimatingOut = false;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            mIsAnimatingOut = false;
                            // GONE after the slide keeps the moved view from taking layout space.
                            view.setVisibility(View.GONE);
                        }
                    })
                    .start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), 2130968595);
            anim.setInterpolator(INTERPOLATOR);
            anim.setDuration(300L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimatingOut = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimatingOut = false;
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        }

    }

    public boolean ismIsAnimatingOut() {
        return mIsAnimatingOut;
    }
}
