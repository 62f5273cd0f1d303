/*
 * Feeds a fixed list of fragments to a ViewPager; the state adapter may destroy pages and later
 * ask for them again, and each time gets back the same instance held in the list.
 */
package com.ldf.elle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pages of the given fragments, in order. */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override public Fragment getItem(int position) { return fragments.get(position); }
    @Override public int getCount() { return fragments.size(); }
}
