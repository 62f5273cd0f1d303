/*
 * Tab strip built from a ViewPager's adapter: notifyDataSetChanged rebuilds one centred TextView
 * per page title, and tapping a tab makes its page current. setViewPager must come first. It
 * registers a relay listener that marks the selected tab and forwards every page event to the
 * listener set with setOnPageChangeListener.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The older versions' pager tabs: one tab per page title of the pager's adapter; a tap selects its
 * page, and page changes reach the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public PagerSlidingTabStrip(Context context) { this(context, null); }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int p, float o, int px) { if (listener != null) listener.onPageScrolled(p, o, px); }
            @Override public void onPageSelected(int p) { select(p); if (listener != null) listener.onPageSelected(p); }
            @Override public void onPageScrollStateChanged(int s) { if (listener != null) listener.onPageScrollStateChanged(s); }
        });
        // Rebuilding here gives the tabs as soon as the pager is attached; later changes to the
        // page count need an explicit call.
        notifyDataSetChanged();
    }

    /**
     * Can be set before or after the pager, since the relay reads this field at each event.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) { listener = l; }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        if (pager == null || pager.getAdapter() == null) return;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabs.addView(tab);
        }
        // Marks the current page's tab, since newly built tabs all start unselected.
        select(pager.getCurrentItem());
    }

    private void select(int page) {
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setSelected(i == page);
    }
}
