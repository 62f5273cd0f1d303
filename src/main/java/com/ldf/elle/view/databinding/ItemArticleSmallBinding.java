/*
 * Wraps the item_article_small layout and exposes its children as typed fields for the ViewBinding
 * interface. inflate loads the layout and passes the root to bind. bind finds ten children in a
 * fixed order, wraps the diapo child in its own nested binding, and throws naming the first child
 * it cannot find. The root ConstraintLayout is stored as both rootView and layout, so those two
 * fields point to the same view.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemArticleSmallBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Parameters arrive in bind's lookup order, except the trailing layout, which bind fills with
     * the same root it passes first.
     */
    public ItemArticleSmallBinding(ConstraintLayout rootView, ImageView btnPlay, View colorLine, TextView date, ItemDiapoBinding diapo, ImageView image, TextView rubric, View separator, Space spaceBottom, TextView title, ConstraintLayout layout) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.colorLine = colorLine;
        this.date = date;
        this.diapo = diapo;
        this.image = image;
        this.rubric = rubric;
        this.separator = separator;
        this.spaceBottom = spaceBottom;
        this.title = title;
        this.layout = layout;
    }

    /**
     * Each lookup sits inside the previous check, so nothing is built unless every required child
     * exists. A root that is not a ConstraintLayout fails with ClassCastException at construction.
     */
    public static ItemArticleSmallBinding bind(View rootView) {
        int i = R.id.btn_play;
        ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (btnPlay != null) {
            i = R.id.color_line;
            View colorLine = ViewBindings.findChildViewById(rootView, i);
            if (colorLine != null) {
                i = R.id.date;
                TextView date = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (date != null) {
                    i = R.id.diapo;
                    View diapo = ViewBindings.findChildViewById(rootView, i);
                    if (diapo != null) {
                        // The diapo child gets its own binding here, which gives callers ivDiapo
                        // and tvDiapo through the diapo field. This call throws if those inner
                        // views are missing.
                        ItemDiapoBinding binding = ItemDiapoBinding.bind(diapo);
                        i = R.id.image;
                        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (image != null) {
                            i = R.id.information;
                            // The information LinearLayout only has to be present for bind to
                            // succeed; it gets no field of its own.
                            if ((LinearLayout) ViewBindings.findChildViewById(rootView, i) != null) {
                                i = R.id.rubric;
                                TextView rubric = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (rubric != null) {
                                    i = R.id.separator;
                                    View separator = ViewBindings.findChildViewById(rootView, i);
                                    if (separator != null) {
                                        i = R.id.space_bottom;
                                        Space spaceBottom = (Space) ViewBindings.findChildViewById(rootView, i);
                                        if (spaceBottom != null) {
                                            i = R.id.title;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (title != null) {
                                                // The root is passed as both rootView and layout, so
                                                // binding.layout == binding.getRoot().
                                                return new ItemArticleSmallBinding((ConstraintLayout) rootView, btnPlay, colorLine, date, binding, image, rubric, separator, spaceBottom, title, (ConstraintLayout) rootView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the first five lookups succeed and rubric is missing, i equals R.id.rubric and the
        // message shows that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemArticleSmallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemArticleSmallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so that bind gets the item root. With
        // attachToParent true the root is then added to parent, which must be non-null.
        View root = inflater.inflate(R.layout.item_article_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Same object as rootView.
     */
    public final ConstraintLayout layout;
    public final View colorLine;
    public final ImageView btnPlay;
    public final TextView date;
    /**
     * Nested binding for the diapo child; its image and text are reached as diapo.ivDiapo and
     * diapo.tvDiapo.
     */
    public final ItemDiapoBinding diapo;
    public final ImageView image;
    public final TextView rubric;
    public final TextView title;
    public final Space spaceBottom;
    public final View separator;
}
