package app.search2

/**
 * State of a search request, posted on the search view model's live data.
 */
abstract class NewsState
