package app.summary

import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.Product

/** State of the summary's search for [query]; no state (null) means no search is shown. */
sealed class SearchEvent(val query: String)

/** The search field holds [query]; the search starts when it is submitted. */
class SearchLoading(query: String) : SearchEvent(query)

/** The search for [query] is running. */
class LoadingState(query: String) : SearchEvent(query)

/** The search for [query] found [items], the matching articles of the issue. */
class ResultsState(query: String, val items: List<IArticle>) : SearchEvent(query)

/** The search for [query] found nothing. */
class NoResultsState(query: String) : SearchEvent(query)

/** The search for [query] failed. */
class GenericErrorState(query: String) : SearchEvent(query)

/** Loading of the summary's product. */
sealed class ProductEvent

/** The summary's [product] is loaded. */
class ProductLoaded(val product: Product) : ProductEvent()

/** The rubrics of the summary's articles. */
sealed class RubricsEvent

/** The articles are loading, so their rubrics are not known yet. */
object RubricsLoading : RubricsEvent()

/** No article list is loading. */
object RubricsIdle : RubricsEvent()

/** The rubric labels, the "all rubrics" label first. */
class RubricsLoaded(val rubrics: List<String>) : RubricsEvent()
