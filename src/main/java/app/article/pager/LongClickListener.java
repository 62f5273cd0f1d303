/*
 * Long-click handler: kind 0 returns true, so the long click is consumed, and any other kind
 * returns false, leaving it unhandled.
 */
package app.article.pager;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;

    public LongClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                return true;
            default:
                return false;
        }
    }
}
