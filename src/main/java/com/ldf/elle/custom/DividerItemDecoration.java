/*
 * Item decoration that first reserves, in getItemOffsets, a strip below each item (vertical) or to
 * its right (horizontal) as thick as the divider's intrinsic size. Then in onDraw it paints the
 * divider into that strip for every attached child.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws the given divider between the rows (orientation 1, vertical list) or columns (0) of a list. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    private final int orientation;
    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.orientation = orientation;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no divider, no space is reserved and nothing is drawn.
        if (divider == null) return;
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (orientation == VERTICAL) outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                // The divider's top edge sits on the child's bottom, inside the offset reserved
                // below it.
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // Likewise sideways: the divider starts at the child's right edge and spans the
                // child's height.
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            }
            divider.draw(c);
        }
    }
}
