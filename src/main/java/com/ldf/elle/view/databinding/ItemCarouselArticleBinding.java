/*
 * Wraps the item_carousel_article layout and exposes its play button, image, premium and rubric
 * labels, title and a nested diapo binding. inflate loads the layout detached, optionally adds it
 * to a parent, and passes the root to bind. bind looks the children up in a fixed order and throws
 * naming the first missing one. The root must be a ConstraintLayout.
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

public final class ItemCarouselArticleBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ItemCarouselArticleBinding(ConstraintLayout rootView, ImageView btnPlay, ItemDiapoBinding diapo, ImageView image, TextView premium, TextView rubric, TextView title) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.diapo = diapo;
        this.image = image;
        this.premium = premium;
        this.rubric = rubric;
        this.title = title;
    }

    /**
     * Lookup order is btn_play, diapo, image, premium, rubric, title; the first failure ends the
     * search and its ID is reported.
     */
    public static ItemCarouselArticleBinding bind(View rootView) {
        int i = R.id.btn_play;
        ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (btnPlay != null) {
            i = R.id.diapo;
            View diapo = ViewBindings.findChildViewById(rootView, i);
            if (diapo != null) {
                // The diapo view gets its own binding, which throws if that block lacks iv_diapo
                // or tv_diapo. An error raised here can therefore name an inner ID rather than one
                // of this layout's.
                ItemDiapoBinding binding = ItemDiapoBinding.bind(diapo);
                i = R.id.image;
                ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (image != null) {
                    i = R.id.premium;
                    TextView premium = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (premium != null) {
                        i = R.id.rubric;
                        TextView rubric = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (rubric != null) {
                            i = R.id.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (title != null) {
                                // The cast to ConstraintLayout happens only after all six children
                                // are found; a root of another type fails with ClassCastException.
                                return new ItemCarouselArticleBinding((ConstraintLayout) rootView, btnPlay, binding, image, premium, rubric, title);
                            }
                        }
                    }
                }
            }
        }
        // For instance, with btn_play, diapo and image found but premium absent, i holds
        // R.id.premium and the message shows its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemCarouselArticleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCarouselArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null. bind receives the inflated item
        // root, not the parent.
        View root = inflater.inflate(R.layout.item_carousel_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final ImageView btnPlay;
    /**
     * Holds the nested diapo binding, which gives access to its ivDiapo and tvDiapo fields.
     */
    public final ItemDiapoBinding diapo;
    public final ImageView image;
    public final TextView premium;
    public final TextView rubric;
    public final TextView title;
}
