/*
 * RecyclerView that asks a ToolBarHomeInterface for a VISIBLE toolbar when a drag moves down past
 * minHeight from its starting point, and for GONE when it moves up past it. The start point is
 * captured on ACTION_DOWN in both onInterceptTouchEvent and onTouchEvent, since a down event
 * consumed by an item view only passes through the intercept method. Both overrides always return
 * the superclass result, so scrolling is unaffected.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ldf.elle.inter.ToolBarHomeInterface;
import com.ldf.elle.utils.Utils;

public class CustomRecyclerView extends RecyclerView {
    private float suiviY;
    private float initialY;
    private ToolBarHomeInterface toolBarHomeInterface;

    /**
     * Holds 20 until init converts it with Utils.convertDpToPixel against this view's resources;
     * the result is the threshold for ev.getY() differences.
     */
    private int minHeight = 20;

    public CustomRecyclerView(Context context) {
        super(context);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * defStyleRes is dropped; RecyclerView receives only the three-argument constructor.
     */
    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        minHeight = Utils.convertDpToPixel(minHeight,getResources());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
            initialY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            suiviY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - suiviY > 0) {
            suiviY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && suiviY - ev.getRawY() > 0) {
            suiviY = ev.getRawY();
        }
        if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
            initialY = ev.getY();
        }else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY()-initialY > minHeight) {
            if(toolBarHomeInterface!=null){
                toolBarHomeInterface.requestToolbar(VISIBLE);
            }
        }else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && initialY-ev.getY() > minHeight) {
            if(toolBarHomeInterface!=null){
                toolBarHomeInterface.requestToolbar(GONE);
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * With no interface set, drags trigger nothing.
     */
    public void setToolBarInteface(ToolBarHomeInterface toolBarHomeInterface) {
        this.toolBarHomeInterface = toolBarHomeInterface;
    }
}
