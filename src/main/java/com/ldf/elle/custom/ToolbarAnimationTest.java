package com.ldf.elle.custom;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;
import com.d.a.d;
import com.d.a.q;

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
    private d set;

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
            q viewParentAnim = q.a(mConteneur, "translationY", (float) mHeight);
            q viewAnim = q.a(mView, "translationY", 0f);
            q tabBarAnim = null;
            if (mTabBar != null)
                tabBarAnim = q.a(mTabBar, "alpha", ALPHA, 1f);
            set = new d();
            // A null tab bar leaves only the two translation targets.
            if (tabBarAnim != null)
                set.a(viewParentAnim, viewAnim, tabBarAnim);
            else
                set.a(viewParentAnim, viewAnim);
            set.c(duration).a();
        } else {
            q viewParentAnim = q.a(mConteneur, "translationY", 0f);
            q viewAnim = q.a(mView, "translationY", (float) -mHeight);
            q tabBarAnim = null;
            if (mTabBar != null)
                tabBarAnim = q.a(mTabBar, "alpha", 1f, ALPHA);

            set = new d();
            if (tabBarAnim != null)
                set.a(viewParentAnim, viewAnim, tabBarAnim);
            else
                set.a(viewParentAnim, viewAnim);
            set.c(duration).a();
        }

        set.a(new b_2() {
            @Override
            public void onAnimationStart(a_2 animation) {
                if (mConteneur != null && mType == SHOW) {
                    mView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(a_2 animation) {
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
            public void onAnimationCancel(a_2 animation) {

            }

            @Override
            public void onAnimationRepeat(a_2 animation) {

            }
        });
    }

    /**
     * This does nothing when the container is null.
     */
    public void setListener(b_2 listener) {
        if (set != null && mConteneur != null)
            set.a(listener);
    }

    /**
     * This does nothing when the container is null.
     */
    public void start() {
        if (set != null && mConteneur != null)
            set.a();
    }
}
