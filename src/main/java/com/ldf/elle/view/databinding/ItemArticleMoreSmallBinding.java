/*
 * Wraps the item_article_more_small layout for use through the ViewBinding interface. inflate
 * loads the layout and passes its root to bind. bind requires the play button, diapo block, image,
 * premium_line view and title to be present, in that order. Of those children only premiumLine is
 * exposed, as a field next to the root ConstraintLayout.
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

public final class ItemArticleMoreSmallBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * premiumLine is the view found under R.id.premium_line; going through bind guarantees it is
     * non-null.
     */
    public ItemArticleMoreSmallBinding(ConstraintLayout rootView, View premiumLine) {
        this.rootView = rootView;
        this.premiumLine = premiumLine;
    }

    public static ItemArticleMoreSmallBinding bind(View rootView) {
        int i = R.id.btn_play;
        ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (btnPlay != null) {
            i = R.id.diapo;
            View diapo = ViewBindings.findChildViewById(rootView, i);
            if (diapo != null) {
                // Throws the diapo layout's own missing-view exception if that nested block lacks
                // its image or text.
                ItemDiapoBinding.bind(diapo);
                i = R.id.image;
                ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (image != null) {
                    i = R.id.premium_line;
                    View premiumLine = ViewBindings.findChildViewById(rootView, i);
                    if (premiumLine != null) {
                        i = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (title != null) {
                            return new ItemArticleMoreSmallBinding((ConstraintLayout) rootView, premiumLine);
                        }
                    }
                }
            }
        }
        // i is reassigned before each lookup, so the message names the first missing child. For
        // example, it names premium_line when the earlier three were found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemArticleMoreSmallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemArticleMoreSmallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand, so with attachToParent true the
        // parent must not be null.
        View root = inflater.inflate(R.layout.item_article_more_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final View premiumLine;
}
