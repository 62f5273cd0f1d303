/*
 * Reordering or inserting entries shifts the ordinals, and so changes the view type of every later
 * block in ArticleBlockAdapter.
 */
package app.article.model

/**
 * Kind of a block in a native article. The ordinal is the block's view type in
 * ArticleBlockAdapter.
 */
enum class ArticleBlockType {
    NO_IMAGE_HEADER,
    HALF_HEIGHT_HEADER,
    FULL_HEIGHT_HEADER,
    HALF_WIDTH_HEADER,
    PARAGRAPH,
    HEADING,
    INTER_TITLE,
    NOTE,
    IMAGE,
    SECTION,
    SUB_THEME,
    ANSWER,
    QUESTION,
    QUOTE,
    QUOTE_AUTHOR,
    DROP_CAP,
    EMPTY_BOTTOM_PADDING,
    CAPTION,
    PARENT_ISSUE,
    NEXT_ARTICLE
}
