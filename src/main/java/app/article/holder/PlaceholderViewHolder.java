/*
 * A holder that binds nothing: bindModel and updateModel ignore the model, so the item view shows
 * only what its layout already holds.
 */
package app.article.holder;

import android.view.View;

import app.article.model.ArticleViewHolder;
import app.toolbar.ToolbarState;

public final class PlaceholderViewHolder extends ArticleViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindModel(ToolbarState toolbarModel) {
        // Nothing to bind.
    }

    @Override
    public final void updateModel(ToolbarState toolbarModel) {
        // Nothing to update.
    }
}
