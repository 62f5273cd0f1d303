/*
 * Wraps the item_dot_carousel layout, whose root has no children to look up, so the binding holds
 * only that root.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemDotCarouselBinding implements ViewBinding {
    public final View rootView;
    public ItemDotCarouselBinding(View rootView) {
        this.rootView = rootView;
    }

    /**
     * With no child IDs to check, bind only rejects a null root, throwing NullPointerException
     * with the message rootView. Any View type is accepted.
     */
    public static ItemDotCarouselBinding bind(View rootView) {
        if (rootView != null) {
            return new ItemDotCarouselBinding(rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemDotCarouselBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDotCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only if asked; the inflated root goes
        // straight to bind.
        View root = inflater.inflate(R.layout.item_dot_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
