/*
 * Abstract holder that passes its view to BaseItemHolder and adds no members.
 */
package app.article.model;

import android.view.View;

import ui.indicator.BaseItemHolder;

public abstract class NavigableViewHolder extends BaseItemHolder {

    public NavigableViewHolder(View view) {
        super(view);
    }
}
