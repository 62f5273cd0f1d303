// Stand-in: the older PDF reader SDK's update listener of the articles' hide animation: slides the
// articles pager and toolbar out and the pages back in from the captured start positions, and
// brings the page scale back to 1.
package sdk.reader.pdf.engine.ui;

import android.animation.ValueAnimator;

public class ArticlesHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ReaderView view;
    private final float pagesX;
    private final int pageIndex;
    private final float articlesX;
    private final float toolbarX;
    private final float scaleX;

    public ArticlesHideUpdateListener(ReaderView view, float pagesX, int pageIndex, float articlesX,
                                      float toolbarX, float scaleX) {
        this.view = view;
        this.pagesX = pagesX;
        this.pageIndex = pageIndex;
        this.articlesX = articlesX;
        this.toolbarX = toolbarX;
        this.scaleX = scaleX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        float width = view.getWidth();
        view.pagesLayout.setX(pagesX * (1 - f));
        view.articlesPager.setX(articlesX + width * f);
        view.articlesToolbar.setX(toolbarX + width * f);
        float scale = scaleX + (1 - scaleX) * f;
        view.container.setScaleX(scale);
        view.container.setScaleY(scale);
        if (f >= 1f) {
            view.currentPageIndex = pageIndex;
        }
    }
}
