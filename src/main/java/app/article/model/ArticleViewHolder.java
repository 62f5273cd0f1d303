/*
 * Abstract holder that hands its view to BaseItemHolder and adds nothing.
 */
package app.article.model;

import android.view.View;

import ui.indicator.BaseItemHolder;

public abstract class ArticleViewHolder extends BaseItemHolder {

    public ArticleViewHolder(View view) {
        super(view);
    }
}
