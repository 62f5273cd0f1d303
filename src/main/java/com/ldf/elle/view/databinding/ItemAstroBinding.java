package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.mlkit_vision_face_bundled.sc_2;
import com.ldf.elle.view.R;

import binding.ViewBindingHolder;

/**
 * container and rootView are the same LinearLayout.
 */
public final class ItemAstroBinding implements ViewBindingHolder {
    public final LinearLayout rootView;
    public ItemAstroBinding(LinearLayout rootView, ImageView icon, TextView name, LinearLayout container) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.container = container;
    }

    /**
     * Requires icon, then name, and i names the first one found missing. The root must be a
     * LinearLayout or the casts throw ClassCastException.
     */
    public static ItemAstroBinding bind(View rootView) {
        int i = R.id.icon;
        ImageView icon = (ImageView) sc_2.a(i, rootView);
        if (icon != null) {
            i = R.id.name;
            TextView name = (TextView) sc_2.a(i, rootView);
            if (name != null) {
                return new ItemAstroBinding((LinearLayout) rootView, icon, name, (LinearLayout) rootView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemAstroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAstroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_astro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final LinearLayout container;
    public final ImageView icon;

    public final TextView name;
}
