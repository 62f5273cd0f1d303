/*
 * Caches four child views of a comment row under a root fixed at construction. A getter searches
 * the row only while its field is still empty, then returns the stored view.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.TextView;

import com.ldf.elle.view.R;

/** Holds the views of a comment row, each found on first use and then kept. */
public class CommentWrapper {
    private final View base;
    private View comment_fav;
    private TextView comment_title;
    private TextView comment_pseudo;
    private TextView comment_heure;

    public CommentWrapper(View base) {
        this.base = base;
    }

    public View getFavButtonView() {
        if (comment_fav == null) comment_fav = (View) base.findViewById(R.id.comment_fav);
        return comment_fav;
    }

    public TextView getTitleView() {
        // The cast assumes the id names a TextView; any other widget under comment_title throws
        // ClassCastException on the first call.
        if (comment_title == null) comment_title = (TextView) base.findViewById(R.id.comment_title);
        return comment_title;
    }

    public TextView getPseudoView() {
        if (comment_pseudo == null) comment_pseudo = (TextView) base.findViewById(R.id.comment_pseudo);
        return comment_pseudo;
    }

    public TextView getHeureView() {
        if (comment_heure == null) comment_heure = (TextView) base.findViewById(R.id.comment_heure);
        return comment_heure;
    }
}
