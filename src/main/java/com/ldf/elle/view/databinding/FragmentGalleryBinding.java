/*
 * Binds the gallery layout: a FrameLayout root holding a background ImageView and a BigImageView
 * from the piasy BigImageView library. bind requires both children, found by id, and throws a
 * NullPointerException naming the first one missing. inflate inflates R.layout.fragment_gallery
 * and passes the result to bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.piasy.biv.view.BigImageView;
import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentGalleryBinding implements ViewBinding {
    /**
     * This comes from id background_image_view; zoomImage likewise comes from zoom_image_view.
     */
    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final BigImageView zoomImage;

    public FragmentGalleryBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
            @NonNull BigImageView bigImageView) {
        this.root = frameLayout;
        this.backgroundImage = imageView;
        this.zoomImage = bigImageView;
    }

    @NonNull
    public static FragmentGalleryBinding bind(@NonNull View view) {
        // There are only two lookups: if the background image view is missing, the zoom view is
        // never searched and the message names background_image_view.
        int i = R.id.background_image_view;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.background_image_view);
        if (imageView != null) {
            i = R.id.zoom_image_view;
            BigImageView bigImageView = (BigImageView) ViewBindings.findChildViewById(view, R.id.zoom_image_view);
            if (bigImageView != null) {
                // The given view is cast to FrameLayout without a check.
                return new FragmentGalleryBinding((FrameLayout) view, imageView, bigImageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The layout is inflated detached so that bind gets its FrameLayout root. When z is true,
        // viewGroup must be non-null to receive it.
        View inflate = layoutInflater.inflate(R.layout.fragment_gallery, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
