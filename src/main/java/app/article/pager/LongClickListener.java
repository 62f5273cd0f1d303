package app.article.pager;

import android.view.View;

import xf.ActionFlag;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;

    public LongClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            // Returning true consumes the long click. Any other kind returns false, so the view's
            // default long-click handling still runs.
            case 0:
                ActionFlag flag = ArticlePagerFragment.pool;
                return true;
            default:
                ActionFlag flag2 = ArticlePagerFragment.pool;
                return false;
        }
    }
}
