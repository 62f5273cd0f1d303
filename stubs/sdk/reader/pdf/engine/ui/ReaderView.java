// Stand-in: the older PDF reader SDK's reader view, reduced to plain containers (pages layout with
// its pager, articles pager and toolbar, overlay and browser slots) and the state
// PdfReaderActivity reads and sets; no page rendering, no second reader engine.
package sdk.reader.pdf.engine.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import sdk.reader.pdf.engine.model.articles.Article;
import sdk.reader.pdf.engine.model.pages.Page;
import sdk.reader.pdf.engine.ui.articles.ArticlesViewPager;
import sdk.reader.pdf.engine.ui.pages.PagesViewPager;
import sdk.reader.pdf.engine.web.views.OverlayWebView;

public class ReaderView extends FrameLayout {
    /** What the reader view asks of its screen. */
    public interface Listener {
        void hideOverlay();

        void scrollToPage(Page page, boolean scrollHandle);

        void scrollToArticle(Article article, boolean scrollHandle);
    }

    /** The articles' toolbar; its popup is a plain child view. */
    public static class ArticlesToolbar extends FrameLayout {
        public View popup;

        public ArticlesToolbar(Context context) {
            super(context);
        }

        public void dismissPopup() {
            if (popup != null) {
                removeView(popup);
                popup = null;
            }
        }
    }

    /** A media overlay playing through a MediaPlayer. */
    public static class MediaOverlay {
        public final MediaPlayer player;

        public MediaOverlay(MediaPlayer player) {
            this.player = player;
        }
    }

    public Listener listener;
    public final ViewGroup container;
    public final ViewGroup pagesLayout;
    public final PagesViewPager pagesPager;
    public final ArticlesViewPager articlesPager;
    public final ArticlesToolbar articlesToolbar;
    public OverlayWebView overlayWebView;
    public ViewGroup overlayFrame;
    public WebView browserWebView;
    public MediaOverlay mediaOverlay;
    public ValueAnimator overlayAnimator;
    public boolean overlayDismissed;
    public boolean articlesVisible;
    public boolean contentReady;
    public int pendingPageIndex = -1;
    public int currentPageIndex;

    public ReaderView(Context context) {
        super(context);
        container = new FrameLayout(context);
        pagesLayout = new FrameLayout(context);
        pagesPager = new PagesViewPager(context);
        articlesPager = new ArticlesViewPager(context);
        articlesToolbar = new ArticlesToolbar(context);
        pagesLayout.addView(pagesPager);
        container.addView(pagesLayout);
        container.addView(articlesPager);
        container.addView(articlesToolbar);
        addView(container);
    }

    /** Nothing of the reader view itself takes a back press. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean hasArticles() {
        return !articlesPager.articles.isEmpty();
    }

    public Article getCurrentArticle() {
        int index = articlesPager.getCurrentItem();
        return index >= 0 && index < articlesPager.articles.size() ? articlesPager.articles.get(index) : null;
    }

    public Page getCurrentPage() {
        return contentReady ? new Page(currentPageIndex) : null;
    }

    public void cancelOverlayAnimation() {
        if (overlayAnimator != null) {
            overlayAnimator.cancel();
            overlayAnimator = null;
        }
    }

    /** Shows the pages again from the current page; the article mid, when given, is shown too. */
    public void reloadContent(boolean keepPage, String articleMid, boolean hideArticles) {
        if (!keepPage) {
            currentPageIndex = 0;
        }
        pagesPager.showPosition(currentPageIndex, false);
        if (articleMid != null) {
            for (int i = 0; i < articlesPager.articles.size(); i++) {
                if (articleMid.equals(articlesPager.articles.get(i).mid)) {
                    articlesPager.showArticleAt(i, false);
                }
            }
        }
        if (hideArticles) {
            articlesVisible = false;
            articlesPager.setVisibility(View.GONE);
        }
    }
}
