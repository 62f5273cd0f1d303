package com.ldf.elle.custom;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Slides a view vertically by changing its top margin and fades it, and optionally a tab bar,
 * between 1 and ALPHA. The view's layout params must be RelativeLayout.LayoutParams.
 */
public class ToolbarAnimation extends Animation {
    public static final int SHOW = 1;
    public static final int HIDE = 0;
    public static final float ALPHA = 0.8f;

    private View mView;
    private View mTabBar;
    private int mType;
    private int mHeight;
    private RelativeLayout.LayoutParams mLayoutParams;

    public ToolbarAnimation(View view, View tabBar, int duration, int type, int height) {
        if (type == HIDE) {
            // Only HIDE keeps its final frame after the animation ends.
            setFillAfter(true);
            setFillEnabled(true);
        }

        setDuration(duration);
        mView = view;
        mTabBar = tabBar;
        mHeight = height;
        mView.setVisibility(View.VISIBLE);

        mLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        mType = type;
        // This sets the starting margin: SHOW starts fully above at -height and HIDE starts at 0.
        if (mType == SHOW) mLayoutParams.topMargin = -mHeight;
        else mLayoutParams.topMargin = 0;
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if (interpolatedTime < 1.0f) {
            if (mType == HIDE) {
                // With a height of 100 at t=0.5, the margin is -50 and the alpha is 1 - 0.2*0.5 =
                // 0.9.
                mLayoutParams.topMargin = -(int) (mHeight * interpolatedTime);
                // View.setAlpha exists only from API 11, so older devices get the slide without
                // the fade.
                if (Build.VERSION.SDK_INT >= 11) {
                    mView.setAlpha(1f - (1 - ALPHA) * interpolatedTime);
                    if (mTabBar != null) mTabBar.setAlpha(1f - (1 - ALPHA) * interpolatedTime);
                }
            } else {
                mLayoutParams.topMargin = -(int) (mHeight * (1.0f - interpolatedTime));
                if (Build.VERSION.SDK_INT >= 11) {
                    mView.setAlpha(ALPHA + (1 - ALPHA) * interpolatedTime);
                    if (mTabBar != null) mTabBar.setAlpha(ALPHA + (1 - ALPHA) * interpolatedTime);
                }
            }

            mView.requestLayout();

        } else {
            // The last frame sets the exact end values because the int cast on earlier frames can
            // stop short of them. The hidden view also becomes GONE.
            if (mType == HIDE) {
                mView.setVisibility(View.GONE);
                mLayoutParams.topMargin = -mHeight;
                if (Build.VERSION.SDK_INT >= 11) {
                    mView.setAlpha(ALPHA);
                    if (mTabBar != null) mTabBar.setAlpha(ALPHA);
                }
            } else {
                mLayoutParams.topMargin = 0;
                if (Build.VERSION.SDK_INT >= 11) {
                    mView.setAlpha(1f);
                    if (mTabBar != null) mTabBar.setAlpha(1f);
                }
            }

            mView.requestLayout();
        }
    }
}
