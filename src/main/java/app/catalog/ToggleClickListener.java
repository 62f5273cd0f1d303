/*
 * Forwards a click to the issue item's action handler, passing false for variant 0 and true for
 * variant 1 or any other value.
 */
package app.catalog;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int variant;
    public final FullCatalogIssueItem item;

    public ToggleClickListener(FullCatalogIssueItem fullCatalogIssueItem, int i) {
        this.variant = i;
        this.item = fullCatalogIssueItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.item.onActionClick(false);
                return;
            case 1:
                this.item.onActionClick(true);
                return;
            // Values other than 0 and 1 behave exactly like 1.
            default:
                this.item.onActionClick(true);
                return;
        }
    }
}
