/*
 * A NewsState variant that carries the loaded search result items as a list.
 */
package app.search2

class SearchResultsState(
    data: List<Any>
) : NewsState() {
    val items: List<Any> = data
}
