package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

/**
 * The type Fragment ads backdoor binding.
 */
public final class FragmentPridaRelBinding implements ViewBinding {

    /**
     * The layout root must be a LinearLayout, because bind casts rootView to that type.
     */
    public final LinearLayout rootView;
    /**
     * The Clear button.
     */
    public final ImageView clearButton;
    /**
     * The Close button.
     */
    public final ImageView closeButton;
    /**
     * The Recycler view.
     */
    public final RecyclerView recyclerView;
    public final FrameLayout toolbar;

    /**
     * clearButton and closeButton are both ImageView, so swapping them compiles silently. Keep
     * them in field order.
     */
    public FragmentPridaRelBinding(LinearLayout rootView, ImageView clearButton,
            ImageView closeButton, RecyclerView recyclerView, FrameLayout toolbar) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflate fragment ads backdoor binding.
     *
     * @param inflater the inflater
     * @return the fragment ads backdoor binding
     */
    public static FragmentPridaRelBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so no container layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate fragment ads backdoor binding.
     *
     * @param inflater       the inflater
     * @param parent         the parent
     * @param attachToParent the attach to parent
     * @return the fragment ads backdoor binding
     */
    public static FragmentPridaRelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned View is the fragment_ads_backdoor root rather
        // than parent. Attaching is done below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_ads_backdoor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind fragment ads backdoor binding.
     *
     * @param rootView the root view
     * @return the fragment ads backdoor binding
     */
    public static FragmentPridaRelBinding bind(View rootView) {

        // id names the view currently checked, so a failure reports the first one in this order
        // that came back null.
        int id;
        missingId: {
            id = R.id.clear;
            ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.clear);
            if (clearButton != null) {
                id = R.id.close;
                ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close);
                if (closeButton != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                    if (recyclerView != null) {
                        // title must be present for bind to succeed, but it is not stored or
                        // passed on.
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                        if (title != null) {
                            id = R.id.toolbar;
                            FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {
                                // The LinearLayout cast runs only after all five checks pass. A
                                // root of another type then fails with ClassCastException.
                                return new FragmentPridaRelBinding((LinearLayout) rootView,
                                    clearButton, closeButton, recyclerView, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // The message gives the failing ID as package:id/entry, for example
        // package:id/recycler_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
