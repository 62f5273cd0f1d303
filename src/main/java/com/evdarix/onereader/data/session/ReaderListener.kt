/*
 * Callback interface through which the reader reports article, issue-page, summary, tutorial,
 * sharing and setting events to the host app. Every method has a default body, so an implementer
 * overrides only what it needs: event methods do nothing, and the three Boolean query methods
 * return true, which allows the action. ReaderSession holds one optional instance and calls
 * onCloseButtonClickListener from its close method.
 */
package com.evdarix.onereader.data.session

import androidx.fragment.app.FragmentActivity

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener

interface ReaderListener {
    fun onArticlesOpened(article: IArticle) {}

    fun onArticlesClosed(article: IArticle) {}

    fun onArticleChange(article: IArticle) {}

    /**
     * The default body never uses bookmarkListener, so an implementer that does not override this
     * method sends no result through it.
     */
    fun onArticleBookMarkClicked(article: IArticle, isFromArticleView: Boolean = true, bookmarkListener: BaseListener<Boolean>) {}

    fun onArticlePaused(article: IArticle) {}

    fun onArticleResumed(article: IArticle) {}

    fun onMiniSummaryOpened() {}

    fun onSummaryOpened(isOpenedFromArticles: Boolean) {}

    /**
     * Returning false lets the host block opening this article, and the default opens every
     * article.
     */
    fun shouldOpenArticle(oneReaderActivity: FragmentActivity, article: IArticle): Boolean {
        return true
    }

    /**
     * isCalledFromArticles defaults to false, so callers outside the article view may leave it
     * out.
     */
    fun onIssuePageRead(pageNumber: Int, isCalledFromArticles: Boolean = false) {}

    fun onIssuePageReadAfter(pageNumber: Int, isCalledFromArticles: Boolean = false) {}

    fun onIssuePageResumed(pageNumber: Int) {}

    fun onIssuePagePaused(pageNumber: Int) {}

    fun onIssueRead() {}

    fun onOpenIssue(articleParentIssueModel: ArticleParentIssueModel) {}

    fun onEnrichmentClicked(box: Box) {}

    fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState) {}

    fun onShareClicked(article: IArticle) {}

    fun articleReaderSettingUpdated(displayMode: DisplayMode, textSize: Int, lineSpacing: Int) {}

    fun onArticleReaderTitleOrLogoClicked(article: IArticle) {}

    fun canOpenAdvert(): Boolean {
        return true
    }

    fun canOpenTutorials(): Boolean {
        return true
    }

    fun onTutorialOpened() {}

    fun onCloseButtonClickListener() {}

    fun externalLinkClicked(link: String) {}
}
