/*
 * Lists the row kinds of the reader's summary list; reordering the entries changes their ordinals,
 * and so their view types.
 */
package app.form

/**
 * The kinds of row in the reader's summary list; the list adapter uses the ordinal as its view
 * type. Any kind other than the three article kinds is shown by the search-result counter holder.
 */
enum class ArticleItemType {
    ARTICLE_LOADING,
    ARTICLE,
    ARTICLE_BIG_IMAGE,
    SEARCH_RESULT_COUNTER,
}
