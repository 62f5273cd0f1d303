/*
 * Two-valued result of a refresh: success or failure.
 */
package ads

/** Outcome of a content refresh such as [AstroManager.refreshAstro]. */
enum class ArticleListItem {
    SUCCESS,
    FAILURE
}
