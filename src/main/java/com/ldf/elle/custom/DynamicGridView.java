/*
 * Outside edit mode the grid behaves as a plain GridView. In edit mode it takes every touch itself
 * and remembers the cell under the finger at the press. On release it asks a
 * BaseDynamicGridAdapter to move that item to the cell under the finger, then tells the drop
 * listener. Moves in between are consumed but ignored.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * The older versions' grid whose cells are reordered by dragging in edit mode: a drag moves the cell
 * under the finger to where it is released, then the drop listener hears of it.
 */
public class DynamicGridView extends GridView {
    public interface OnDropListener { void onActionDrop(); }

    private OnDropListener dropListener;
    private boolean editMode, wobble;
    private int dragFrom = INVALID_POSITION;

    public DynamicGridView(Context context) { super(context); }
    public DynamicGridView(Context context, AttributeSet attrs) { super(context, attrs); }
    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setAdapter(BaseDynamicGridAdapter<?> adapter) { super.setAdapter(adapter); }
    public void setOnDropListener(OnDropListener l) { dropListener = l; }
    public void setWobbleInEditMode(boolean value) { wobble = value; }
    public boolean isEditMode() { return editMode; }
    public void startEditMode() { editMode = true; }
    /**
     * Also clears a pending press, so re-entering edit mode cannot complete an old drag.
     */
    public void stopEditMode() { editMode = false; dragFrom = INVALID_POSITION; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) return super.onTouchEvent(event);
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = position;
                return true;
            case MotionEvent.ACTION_UP:
                // A press or release outside any cell, or an adapter of another kind, ends the
                // gesture with no move and no listener call.
                if (dragFrom != INVALID_POSITION && position != INVALID_POSITION && getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter<?>) getAdapter()).reorderItems(dragFrom, position);
                    if (dropListener != null) dropListener.onActionDrop();
                }
                dragFrom = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }
}
