package state

import com.evdarix.onereader.data.article.IArticle

/** Articles of the issue for the reader's flat plan. */
sealed class ArticlesState

/** The articles are loading; the flat plan shows placeholders. */
object ArticlesLoading : ArticlesState()

/** The issue's [articles], empty when it has none. */
class ArticlesLoaded(val articles: List<IArticle>) : ArticlesState()
