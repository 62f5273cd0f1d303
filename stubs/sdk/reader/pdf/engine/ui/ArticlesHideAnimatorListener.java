// Stand-in: the older PDF reader SDK's end listener of the articles' hide animation: hides the
// articles pager and toolbar, shows the pending page and forgets the animator.
package sdk.reader.pdf.engine.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ArticlesHideAnimatorListener extends AnimatorListenerAdapter {
    private final ReaderView view;

    public ArticlesHideAnimatorListener(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.articlesPager.setVisibility(View.GONE);
        view.articlesToolbar.setVisibility(View.GONE);
        if (view.pendingPageIndex != -1) {
            view.currentPageIndex = view.pendingPageIndex;
            view.pendingPageIndex = -1;
        }
        view.pagesPager.showPosition(view.currentPageIndex, false);
        view.overlayAnimator = null;
    }
}
