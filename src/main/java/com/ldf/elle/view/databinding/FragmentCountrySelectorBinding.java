/*
 * Binds the country selector layout. inflate inflates R.layout.fragment_country_selector and
 * passes it to bind. bind fetches the recycler view, the toolbar and the validate text view by id,
 * and throws a NullPointerException naming the first one missing. The root LinearLayout is the
 * bound view itself, and getRoot returns it. A child with id title must also exist, though no
 * field holds it.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentCountrySelectorBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout toolbar;

    @NonNull
    public final TextView validate;

    public FragmentCountrySelectorBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView2,
            @NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.root = linearLayout;
        this.recyclerView = recyclerView2;
        this.toolbar = frameLayout;
        this.validate = textView;
    }

    @NonNull
    public static FragmentCountrySelectorBinding bind(@NonNull View view) {
        // Lookups run in the order recycler_view, title, toolbar, validate, with i updated before
        // each one. If both title and toolbar are absent, only title is reported.
        int i = R.id.recycler_view;
        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView2 != null) {
            i = R.id.title;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.title)) != null) {
                i = R.id.toolbar;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (frameLayout != null) {
                    i = R.id.validate;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.validate);
                    if (textView != null) {
                        // The root cast is unchecked, so a layout whose root is not a LinearLayout
                        // raises ClassCastException here.
                        return new FragmentCountrySelectorBinding((LinearLayout) view, recyclerView2, frameLayout, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentCountrySelectorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentCountrySelectorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing viewGroup with attachToRoot false gives the root layout parameters from the
        // parent and still returns the layout's own root for bind. When z is true, viewGroup must
        // be non-null, since addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.fragment_country_selector, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
