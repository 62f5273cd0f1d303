/*
 * Wraps the item_astro layout, whose root is a LinearLayout holding an icon image and a name
 * label. inflate loads the layout, and bind checks both children and throws for the first one
 * missing. It then exposes them along with the root, which is stored as both rootView and
 * container.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemAstroBinding implements ViewBinding {
    public final LinearLayout rootView;
    public ItemAstroBinding(LinearLayout rootView, ImageView icon, TextView name, LinearLayout container) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.container = container;
    }

    public static ItemAstroBinding bind(View rootView) {
        int i = R.id.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (icon != null) {
            i = R.id.name;
            TextView name = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (name != null) {
                // The same LinearLayout is passed as rootView and as container, so the two fields
                // are one view.
                return new ItemAstroBinding((LinearLayout) rootView, icon, name, (LinearLayout) rootView);
            }
        }
        // i is R.id.icon if the icon lookup failed, and R.id.name if only the name was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemAstroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAstroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching happens after inflation, so attachToParent true needs a non-null parent.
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
