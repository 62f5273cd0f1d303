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
 * Binding for item_carousel_article. All six required children are kept, including the nested
 * diapo binding.
 */
public final class ItemCarouselArticleBinding implements ViewBindingHolder {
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
     * The lookup order is btn_play, diapo, image, premium, rubric, title, and i is reassigned
     * before each so the exception names the first absent one. The diapo binding throws on its own
     * missing children before image is checked.
     */
    public static ItemCarouselArticleBinding bind(View rootView) {
        int i = R.id.btn_play;
        ImageView btnPlay = (ImageView) sc_2.a(i, rootView);
        if (btnPlay != null) {
            i = R.id.diapo;
            View diapo = sc_2.a(i, rootView);
            if (diapo != null) {
                ItemDiapoBinding binding = ItemDiapoBinding.bind(diapo);
                i = R.id.image;
                ImageView image = (ImageView) sc_2.a(i, rootView);
                if (image != null) {
                    i = R.id.premium;
                    TextView premium = (TextView) sc_2.a(i, rootView);
                    if (premium != null) {
                        i = R.id.rubric;
                        TextView rubric = (TextView) sc_2.a(i, rootView);
                        if (rubric != null) {
                            i = R.id.title;
                            TextView title = (TextView) sc_2.a(i, rootView);
                            if (title != null) {
                                return new ItemCarouselArticleBinding((ConstraintLayout) rootView, btnPlay, binding, image, premium, rubric, title);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemCarouselArticleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, adding the root is left to the caller; with true, parent must be
     * non-null.
     */
    public static ItemCarouselArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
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
    public final ItemDiapoBinding diapo;
    public final ImageView image;
    public final TextView premium;
    public final TextView rubric;
    public final TextView title;
}
