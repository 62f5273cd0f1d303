/*
 * Listens for a global layout pass; for kind 0 it treats the target as the article pager activity
 * and records the container's measured height as the fade range, while other kinds do nothing.
 */
package app.article.pager;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity;




public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    /**
     * Must be an ArticlePagerActivity when kind is 0, or the cast in onGlobalLayout throws.
     */
    public final Object target;

    public LayoutChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                ArticlePagerActivity articlePagerActivity = (ArticlePagerActivity) this.target;
                // The listener removes itself first, so fadeRange is recorded only once, after
                // the first layout pass.
                articlePagerActivity.getBinding().container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The height is read inside the layout callback because the measured height is
                // only known after a measure pass.
                articlePagerActivity.setFadeRange(articlePagerActivity.getBinding().container.getMeasuredHeight());
                articlePagerActivity.getClass();
                return;
            }

            default:
                return;
        }
    }
}
