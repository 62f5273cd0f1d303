/*
 * Wraps the item_country layout: a checkbox, a separator view and a title label inside a
 * ConstraintLayout. inflate loads the layout and passes the root to bind. bind finds the three
 * children in that order, throwing for the first one missing, and then exposes them as fields.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemCountryBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public ItemCountryBinding(ConstraintLayout rootView, CheckBox checkbox, View separator, TextView title) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.separator = separator;
        this.title = title;
    }

    /**
     * The root's type is not checked until construction, where a root that is not a
     * ConstraintLayout throws ClassCastException.
     */
    public static ItemCountryBinding bind(View rootView) {
        int i = R.id.checkbox;
        CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, i);
        if (checkbox != null) {
            i = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, i);
            if (separator != null) {
                i = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (title != null) {
                    return new ItemCountryBinding((ConstraintLayout) rootView, checkbox, separator, title);
                }
            }
        }
        // If the checkbox is present but the separator is not, i is R.id.separator and the message
        // names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemCountryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCountryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Adds the root to parent only when attachToParent is true, which then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_country, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final CheckBox checkbox;
    public final View separator;
    public final TextView title;
}
