/*
 * Form row that holds a search result count and is marked updated as soon as it is built.
 */
package app.search

import app.form.ArticleItemType
import app.form.FieldState

class SearchResultCounterItem(val count: Int) : FieldState(ArticleItemType.SEARCH_RESULT_COUNTER) {

    init {
        updated = true
    }

    override var type: ArticleItemType = ArticleItemType.SEARCH_RESULT_COUNTER

}
