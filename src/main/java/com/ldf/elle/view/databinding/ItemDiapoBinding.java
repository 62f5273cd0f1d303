/*
 * Wraps the item_diapo layout: an image and a text label inside a ConstraintLayout. It is used on
 * its own through inflate and also nested, since other item bindings call its bind on their diapo
 * child. A missing iv_diapo or tv_diapo therefore also surfaces from their bind calls.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemDiapoBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public ItemDiapoBinding(ConstraintLayout rootView, ImageView ivDiapo, TextView tvDiapo) {
        this.rootView = rootView;
        this.ivDiapo = ivDiapo;
        this.tvDiapo = tvDiapo;
    }

    /**
     * Checks iv_diapo before tv_diapo; the exception names the first one that is absent.
     */
    public static ItemDiapoBinding bind(View rootView) {
        int i = R.id.iv_diapo;
        ImageView ivDiapo = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivDiapo != null) {
            i = R.id.tv_diapo;
            TextView tvDiapo = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvDiapo != null) {
                return new ItemDiapoBinding((ConstraintLayout) rootView, ivDiapo, tvDiapo);
            }
        }
        // i is R.id.iv_diapo when the image is missing, and R.id.tv_diapo when only the text is.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemDiapoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDiapoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_diapo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final ImageView ivDiapo;
    public final TextView tvDiapo;
}
