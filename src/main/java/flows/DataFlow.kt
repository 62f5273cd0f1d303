package flows

/** The my-list tab of bookmarked articles, named here by the bookmark page loader (api/ResponseLoadCoroutine). */
typealias DataFlow = articles.DataFlow
