/*
 * Changing the order changes the view types ArticlePageAdapter uses.
 */
package app.article.model

/**
 * Kind of a page in the article pager. The ordinal is the page's view type in ArticlePageAdapter.
 */
enum class PageType {
    NATIVE,
    WEB,
    LOADING,
    ADVERT
}
