/*
 * Wraps the item_article_more_full layout so callers can reach it through the ViewBinding
 * interface. The inflate overloads load the layout, optionally attach it to a parent, and pass the
 * root to bind. bind checks that the play button, diapo block, image, premium label and title
 * children are present before it builds the binding. Only the root ConstraintLayout is kept, and
 * getRoot returns it.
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

public final class ItemArticleMoreFullBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public ItemArticleMoreFullBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Looks the children up in a fixed order and stops at the first one that is missing. The root
     * must be a ConstraintLayout, or the final cast throws ClassCastException.
     */
    public static ItemArticleMoreFullBinding bind(View rootView) {
        int i = R.id.btn_play;
        ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (btnPlay != null) {
            i = R.id.diapo;
            View diapo = ViewBindings.findChildViewById(rootView, i);
            if (diapo != null) {
                // Binding the diapo child runs that layout's own checks, so a diapo block without
                // its image or text throws from here.
                ItemDiapoBinding.bind(diapo);
                i = R.id.image;
                ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (image != null) {
                    i = R.id.premium;
                    TextView premium = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (premium != null) {
                        i = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (title != null) {
                            return new ItemArticleMoreFullBinding((ConstraintLayout) rootView);
                        }
                    }
                }
            }
        }
        // The variable i always holds the ID of the lookup that just failed. If btn_play and diapo
        // are found but image is not, the message names the image resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemArticleMoreFullBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemArticleMoreFullBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false and added afterwards. This lets parent
        // supply layout params while bind still gets the inflated root rather than the parent.
        // Passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_article_more_full, parent, false);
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
