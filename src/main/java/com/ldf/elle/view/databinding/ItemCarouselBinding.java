/*
 * Wraps the item_carousel layout, which pairs a RecyclerView with a LinearLayout for carousel
 * dots. inflate loads it, and bind checks for carousel_dots and then recycler_view. Both are
 * exposed as fields beside the root ConstraintLayout.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemCarouselBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public ItemCarouselBinding(ConstraintLayout rootView, LinearLayout carouselDots, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.carouselDots = carouselDots;
        this.recyclerView = recyclerView;
    }

    /**
     * carousel_dots is checked first, so when both children are missing the exception names
     * carousel_dots.
     */
    public static ItemCarouselBinding bind(View rootView) {
        int i = R.id.carousel_dots;
        LinearLayout carouselDots = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (carouselDots != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerView != null) {
                return new ItemCarouselBinding((ConstraintLayout) rootView, carouselDots, recyclerView);
            }
        }
        // i tracks the ID being looked up, so the message names whichever of the two lookups
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemCarouselBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added only when asked, so parent may be null unless
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final LinearLayout carouselDots;
    public final RecyclerView recyclerView;
}
