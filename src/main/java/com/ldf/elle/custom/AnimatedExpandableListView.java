/*
 * Expandable list whose adapter subclass supplies its children through getRealChildView and
 * getRealChildrenCount. The final getChildView wraps each child in a 300 ms fade-in while the
 * animate flag is up. The list raises that flag only for the span of an expandGroup call, so child
 * views built at any other time appear without the fade.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The older versions' expandable list whose groups open and close with their children fading in.
 * Its adapter gives the children as "real" views and counts.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Shared with the owning list, which sets it around expandGroup; the adapter never changes
         * it itself.
         */
        private boolean animate;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final so subclasses cannot bypass the fade hook; they override getRealChildView instead.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (animate) {
                AlphaAnimation a = new AlphaAnimation(0f, 1f);
                a.setDuration(300);
                v.startAnimation(a);
            }
            return v;
        }

        @Override
        public final int getChildrenCount(int groupPosition) { return getRealChildrenCount(groupPosition); }
    }

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) { super(context); }
    public AnimatedExpandableListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * Keeping the typed adapter here lets the expand call reach its flag. An adapter set through
     * the plain setAdapter overloads leaves this null, and expansion then goes unanimated.
     */
    public void setAdapter(AnimatedExpandableListAdapter value) {
        adapter = value;
        super.setAdapter(value);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        if (adapter != null) adapter.animate = true;
        boolean r = expandGroup(groupPosition);
        if (adapter != null) adapter.animate = false;
        return r;
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
