/*
 * SwipeRefreshLayout that decides whether a refresh may start from the scroll position of its
 * first RecyclerView child, and that stops intercepting touches while a registered view is GONE.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomRefreshLayout extends SwipeRefreshLayout {
    private View view;
    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first RecyclerView child with at least one attached child is checked, and its
     * layout manager must be a GridLayoutManager or the cast throws. Any position other than the
     * listed top cases counts as able to scroll up, which blocks refresh. With no such child, the
     * superclass decides.
     */
    @Override
    public boolean canChildScrollUp() {
        for(int i=0;i<getChildCount();i++){
            if(getChildAt(i) instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView) getChildAt(i);
                if(recyclerView.getChildAt(0)!=null){
                    int t =((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition() returning 0, or -1 with no upward scroll left, or 1 with a zero-height
                    // first child, all count as being at the top.
                    if((t == -1&&!recyclerView.canScrollVertically(-1))||
                            (t == 1&&recyclerView.getChildAt(0).getHeight()==0)||
                            t == 0){
                    return false;
                } else {
                        return true;
                    }
                }
            }
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the children while the view is GONE; with no view
        // set, the superclass decides.
        if(view!=null&&view.getVisibility()==GONE) return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setView(View view) {
        this.view = view;
    }
}
