/*
 * ScrollView that reports intercepts, touches, scroll changes and refreshState to an optional
 * ScrollViewArticleInterface, and exposes no focusable descendants. Gestures whose accumulated
 * sideways movement exceeds their vertical movement are never intercepted, so horizontal scrollers
 * inside still receive them. The interface's return values are ignored; ScrollView or the sideways
 * check decides.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ldf.elle.inter.ScrollViewArticleInterface;

import java.util.ArrayList;

public class CustomScrollView extends ScrollView
        implements EnhancedScrollView {
    private ScrollViewArticleInterface interArticle;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public void refreshState()
    {
        if (this.interArticle != null)
            this.interArticle.refreshState();
    }

    /**
     * Always a fresh empty list, whatever the direction, so focus searches through this method
     * find nothing inside.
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

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.interArticle != null)
            this.interArticle.onScrollChanged(l, t, oldl, oldt);
    }

    public void setInterArticle(ScrollViewArticleInterface interArticle) {
        this.interArticle = interArticle;
    }

    /**
     * Sums of absolute steps since the last ACTION_DOWN; steps of (+3, +6) then (+2, -1) give
     * xDistance 5 and yDistance 7, so the gesture stays vertical.
     */
    private float xDistance, yDistance, lastX, lastY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Compared without masking; only plain down and move actions match the cases, and other
        // actions go straight to the forwarding below.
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

                // A false return here bypasses both the interface and ScrollView; ties fall
                // through to them.
                if(xDistance > yDistance){
                    return false;
                }
        }

        if(interArticle != null)
            interArticle.onInterceptTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }
}
