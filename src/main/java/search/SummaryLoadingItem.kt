package search

import app.form.ArticleItemType
import app.form.FieldState

/** Placeholder row of the summary's article list while articles load; [shimmer] runs its shimmer. */
class SummaryLoadingItem(val shimmer: Boolean) : FieldState(ArticleItemType.ARTICLE_LOADING)
