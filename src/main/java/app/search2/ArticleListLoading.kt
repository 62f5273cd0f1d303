package app.search2

/** A search page is loading. */
object ArticleListLoading : NewsState()
