/*
 * Wraps the activity_tabbed layout and holds typed references to its back button, separator, tab
 * layout, title, toolbar and view pager. A caller gets an instance either from inflate, which
 * builds the view tree and then calls bind, or from bind on a tree it already has. bind looks up
 * each required child in a fixed order and throws a NullPointerException naming the first ID it
 * cannot find, so a binding built by bind never holds a null view.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.ldf.elle.view.R;

/**
 * The type Activity tabbed binding.
 */
public final class ActivityTabbedBinding implements ViewBinding {

    /**
     * Same object getRoot returns; bind fills it by casting the root it is given, so the layout's
     * top element must be a ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    /**
     * The Back button.
     */
    public final ImageView backButton;
    public final View separator;
    public final TabLayout tabLayout;
    public final TextView title;
    public final FrameLayout toolbar;
    public final ViewPager2 viewPager;

    /**
     * Stores the references as given without checking them; bind is the path that guarantees none
     * of them is null.
     */
    public ActivityTabbedBinding(ConstraintLayout rootView, ImageView backButton,
                                 View separator, TabLayout tabLayout, TextView title,
                                 FrameLayout toolbar, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.separator = separator;
        this.tabLayout = tabLayout;
        this.title = title;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Inflate activity tabbed binding.
     *
     * @param inflater the inflater
     * @return the activity tabbed binding
     */
    public static ActivityTabbedBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity tabbed binding.
     *
     * @param inflater         the inflater
     * @param parent           the parent
     * @param attachToParent   the attach to parent
     * @return the activity tabbed binding
     */
    public static ActivityTabbedBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes false to the inflater and attaches by hand afterwards, so the view handed to bind
        // is the layout's own top view and not the parent. Passing the parent still lets the
        // inflater derive layout params from it. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_tabbed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity tabbed binding.
     *
     * @param rootView the root view
     * @return the activity tabbed binding
     */
    public static ActivityTabbedBinding bind(View rootView) {

        // Holds the ID of the lookup in progress; when a lookup returns null, control leaves the
        // labelled block with id still set to that ID, and the error message reports it.
        int id;
        missingId: {
            id = R.id.back;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
            if (backButton != null) {
                // The root is cast only after the back button is found, so a root of the wrong
                // type shows up here as a ClassCastException rather than as the missing-view
                // error.
                ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                id = R.id.separator;
                View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
                if (separator != null) {
                    id = R.id.tab_layout;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                    if (tabLayout != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                        if (title != null) {
                            id = R.id.toolbar;
                            FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {
                                id = R.id.view_pager;
                                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                if (viewPager2 != null) {
                                    return new ActivityTabbedBinding(rootLayout, backButton,
                                            separator, tabLayout, title, toolbar, viewPager2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to the tab layout is found but title is not, id is R.id.title
        // and the message ends with its full resource name, in package:id/title form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
