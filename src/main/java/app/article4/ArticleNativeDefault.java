/*
 * A type in the ArticlesState hierarchy that adds no members of its own.
 */
package app.article4;

public final class ArticleNativeDefault extends ArticlesState {
}
