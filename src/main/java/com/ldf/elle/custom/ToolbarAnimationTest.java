package com.ldf.elle.custom;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The container and view targets mirror each other. SHOW puts the container at mHeight and the
 * view at 0. HIDE puts the container at 0 and the view at -mHeight. The tab bar alpha moves
 * between 1 and ALPHA (0.9).
 */
public class ToolbarAnimationTest{
    public static final int SHOW = 1;
    public static final int HIDE = 0;
    public static final float ALPHA = 0.9f;

    View mView;
    View mConteneur;
    private View mTabBar;
    int mType;
    private int mHeight;
    private AnimatorSet set;

    public ToolbarAnimationTest(View view, View viewParent, View tabBar, int duration, int type, int height) {
        this.mView = view;
        this.mConteneur = viewParent;
        this.mTabBar = tabBar;
        this.mHeight = height;
        // The view is made visible before either direction runs, so the hide animation is seen.
        // The end listener sets the final visibility.
        mView.setVisibility(View.VISIBLE);

        mType = type;
        if (mType == SHOW) {
            ObjectAnimator viewParentAnim = ObjectAnimator.ofFloat(mConteneur, "translationY", (float) mHeight);
            ObjectAnimator viewAnim = ObjectAnimator.ofFloat(mView, "translationY", 0f);
            ObjectAnimator tabBarAnim = null;
            if (mTabBar != null)
                tabBarAnim = ObjectAnimator.ofFloat(mTabBar, "alpha", ALPHA, 1f);
            set = new AnimatorSet();
            // A null tab bar leaves only the two translation targets.
            if (tabBarAnim != null)
                set.playTogether(viewParentAnim, viewAnim, tabBarAnim);
            else
                set.playTogether(viewParentAnim, viewAnim);
            set.setDuration(duration).start();
        } else {
            ObjectAnimator viewParentAnim = ObjectAnimator.ofFloat(mConteneur, "translationY", 0f);
            ObjectAnimator viewAnim = ObjectAnimator.ofFloat(mView, "translationY", (float) -mHeight);
            ObjectAnimator tabBarAnim = null;
            if (mTabBar != null)
                tabBarAnim = ObjectAnimator.ofFloat(mTabBar, "alpha", 1f, ALPHA);

            set = new AnimatorSet();
            if (tabBarAnim != null)
                set.playTogether(viewParentAnim, viewAnim, tabBarAnim);
            else
                set.playTogether(viewParentAnim, viewAnim);
            set.setDuration(duration).start();
        }

        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mConteneur != null && mType == SHOW) {
                    mView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is updated only when a container was given. HIDE ends GONE and SHOW
                // ends VISIBLE.
                if (mConteneur != null) {
                    if (mType == HIDE) {
                        mView.setVisibility(View.GONE);
                    } else {
                        mView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * This does nothing when the container is null.
     */
    public void setListener(AnimatorListener listener) {
        if (set != null && mConteneur != null)
            set.addListener(listener);
    }

    /**
     * This does nothing when the container is null.
     */
    public void start() {
        if (set != null && mConteneur != null)
            set.start();
    }
}
