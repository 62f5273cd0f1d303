package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.mlkit_vision_face_bundled.sc_2;
import com.ldf.elle.view.R;

import binding.ViewBindingHolder;

/**
 * Holds only the root. The child views are checked in bind but not kept, so a caller that needs
 * them must look them up again.
 */
public final class ItemArticleMoreFullBinding implements ViewBindingHolder {
    public final ConstraintLayout rootView;
    public ItemArticleMoreFullBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * i is set to each id before its lookup, so a null result falls through to the throw naming
     * that view. The checks run in a fixed order, so only the first missing id is reported.
     */
    public static ItemArticleMoreFullBinding bind(View rootView) {
        int i = R.id.btn_play;
        ImageView btnPlay = (ImageView) sc_2.a(i, rootView);
        if (btnPlay != null) {
            i = R.id.diapo;
            View diapo = sc_2.a(i, rootView);
            if (diapo != null) {
                // The nested binding is discarded. Building it still requires iv_diapo and
                // tv_diapo inside diapo, and it throws from there if either is absent.
                ItemDiapoBinding.bind(diapo);
                i = R.id.image;
                ImageView image = (ImageView) sc_2.a(i, rootView);
                if (image != null) {
                    i = R.id.premium;
                    TextView premium = (TextView) sc_2.a(i, rootView);
                    if (premium != null) {
                        i = R.id.title;
                        TextView title = (TextView) sc_2.a(i, rootView);
                        if (title != null) {
                            // This cast throws ClassCastException if the layout root is not a
                            // ConstraintLayout.
                            return new ItemArticleMoreFullBinding((ConstraintLayout) rootView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemArticleMoreFullBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemArticleMoreFullBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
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
