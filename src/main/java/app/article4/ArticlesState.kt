package app.article4

/**
 * State of the article reader published by its view model: the product loaded, the default
 * state, or a load error.
 */
abstract class ArticlesState

/** The product and its articles were loaded. */
class ProductLoadedEvent : ArticlesState()
