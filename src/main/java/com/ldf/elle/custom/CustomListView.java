/*
 * ListView that asks a ToolBarHomeInterface to show the toolbar when a drag goes down by more than
 * minHeight from where the touch began, and to hide it when the drag goes up by more than that.
 * The start point is recorded on ACTION_DOWN in both onInterceptTouchEvent and onTouchEvent,
 * because a down event handled by a list item passes through the intercept method but never
 * reaches onTouchEvent. Scrolling itself is always left to ListView.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ldf.elle.inter.ToolBarHomeInterface;
import com.ldf.elle.utils.Utils;

public class CustomListView extends ListView  {
    private float suiviY;
    private float initialY;
    private ToolBarHomeInterface toolBarHomeInterface;

    /**
     * Holds 20 until init replaces it with Utils.convertDpToPixel(20, resources); it is then
     * compared with differences between ev.getY() values.
     */
    private int minHeight = 20;

    public CustomListView(Context context) {
        super(context);
        init();
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * defStyleRes is accepted but not passed on; ListView gets the three-argument constructor.
     */
    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
     * Until an interface is set, drags request nothing.
     */
    public void setToolBarInteface(ToolBarHomeInterface toolBarHomeInterface) {
        this.toolBarHomeInterface = toolBarHomeInterface;
    }
}
