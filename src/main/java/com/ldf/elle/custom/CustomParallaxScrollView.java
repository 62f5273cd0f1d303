/*
 * View built on a_2 that forwards touch, intercept, scroll-change and refreshState calls to an
 * optional ScrollViewArticleInterface, and reports no focusable descendants. Its intercept step
 * lets gestures that have so far moved more sideways than vertically go to the children untouched,
 * so horizontally scrolling content inside keeps its swipes. The interface only observes events;
 * return values come from a_2 or from the sideways check.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.e.a.a.a_2;
import com.ldf.elle.inter.ScrollViewArticleInterface;

import java.util.ArrayList;

public class CustomParallaxScrollView extends a_2
        implements EnhancedScrollView {
    private ScrollViewArticleInterface interArticle;

    public CustomParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomParallaxScrollView(Context context) {
        super(context);
    }

    public void refreshState()
    {
        if (this.interArticle != null)
            this.interArticle.refreshState();
    }

    /**
     * Returns a new empty list for any direction, so searches for focusable descendants through
     * this method find none.
     */
    public ArrayList<View> getFocusables(int direction)
    {
        return new ArrayList();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.interArticle != null)
            this.interArticle.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public ScrollViewArticleInterface getInterArticle() {
        return this.interArticle;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.interArticle != null)
            this.interArticle.onScrollChanged(l, t, oldl, oldt);
    }

    public void setInterArticle(ScrollViewArticleInterface interArticle) {
        this.interArticle = interArticle;
    }

    /**
     * Running sums of absolute steps since the last ACTION_DOWN; moves of (+5, +2) then (-4, +1)
     * give xDistance 9 and yDistance 3.
     */
    private float xDistance, yDistance, lastX, lastY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() is compared unmasked; actions other than plain down and move skip both cases
        // and go straight to the forwarding below.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // Returning false skips both the interface and a_2 for this event; equal distances
                // still fall through to them.
                if(xDistance > yDistance){
                    return false;
                }
        }

        if(interArticle != null)
            interArticle.onInterceptTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }
}
