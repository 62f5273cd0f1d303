package com.ldf.elle.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ldf.elle.R;
import com.ldf.elle.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of dot views, one per adapter page, with the current page selected. Page events from the
 * pager are forwarded to onPageChangeListener.
 */
public class SimpleViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private LinearLayout itemContainer;
    private List<ImageView> items;
    private int resource;

    private ViewPager.OnPageChangeListener onPageChangeListener;
    ViewPager pager;

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the page index set in notifyDataSetChanged.
            int pos = (Integer) v.getTag();
            pager.setCurrentItem(pos);
        }
    };

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public SimpleViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    /**
     * pos is ignored; the selection follows pager.getCurrentItem(). items must hold at least
     * getCount() views, so notifyDataSetChanged has to run after the page count changes.
     */
    private void setCurrentItem(int pos) {

        if (pager != null) {
            if (pager.getAdapter() != null) {
                int totalPage = pager.getAdapter().getCount();
                for (int i = 0; i < totalPage; i++) {
                    items.get(i).setSelected(i == pager.getCurrentItem());
                }
            }
        }
    }

    private void setup() {
        resource = R.drawable.selector_dot_onboarding;
        // The indicator itself is the container, so the dots are direct children of this layout.
        itemContainer = this;
        items = new ArrayList<ImageView>();
    }

    /**
     * Get the OnPageChangeListener
     *
     * @return the OnPageChangeListener
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this.onPageChangeListener;
    }

    /**
     * Get the ViewPager
     *
     * @return the view pager
     */
    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Recreates the page indicator from the viewpager's adapter
     * <p/>
     * Note : always call this after changing the data in the viewpager after its defined
     */
    public void notifyDataSetChanged() {
        if (pager != null && pager.getAdapter() != null) {

            itemContainer.removeAllViews();
            // Both the views and the list are cleared so that indices match tags again.
            items.removeAll(items);
            int dpPadding = Utils.convertDpToPixel(3f, getResources());
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {

                ImageView item = new ImageView(context);
                item.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
                // Changing the resource later only affects dots created after the next
                // notifyDataSetChanged.
                item.setImageResource(resource);
                item.setSelected(i == pager.getCurrentItem());
                item.setTag(i);
                item.setOnClickListener(itemClickListener);
                items.add(item);
                itemContainer.addView(item);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Set the button resource
     */
    public void setBtnRessource(int rId) {
        this.resource = rId;
    }

    /**
     * Set the OnPageChangeListener that page events are forwarded to
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Set the viewpager
     */
    public void setViewPager(ViewPager pager) {
        // The pager must not be null. Registering this view takes the pager's listener slot, so
        // other code receives page events through setOnPageChangeListener.
        this.pager = pager;
        this.pager.setOnPageChangeListener(this);
    }
}
