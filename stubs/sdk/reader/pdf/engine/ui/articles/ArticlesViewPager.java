// Stand-in: the older PDF reader SDK's articles pager, a plain container holding the articles and
// one web view per article, showing one at a time (no second reader engine).
package sdk.reader.pdf.engine.ui.articles;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.reader.pdf.engine.model.articles.Article;

public class ArticlesViewPager extends FrameLayout {
    public final List<Article> articles = new ArrayList<>();
    public final List<WebView> webViews = new ArrayList<>();
    private int currentItem = -1;

    public ArticlesViewPager(Context context) {
        super(context);
    }

    public void addArticle(Article article, WebView webView) {
        articles.add(article);
        webViews.add(webView);
    }

    public int indexOfArticle(Article article) {
        return articles.indexOf(article);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void showArticleAt(int index, boolean smoothScroll) {
        currentItem = index;
        for (int i = 0; i < webViews.size(); i++) {
            webViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    public WebView getCurrentArticleWebView() {
        return currentItem >= 0 && currentItem < webViews.size() ? webViews.get(currentItem) : null;
    }
}
