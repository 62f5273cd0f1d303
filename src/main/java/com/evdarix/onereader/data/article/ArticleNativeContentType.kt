/*
 * Tags each text block with its kind, such as paragraph, heading, quote or drop cap.
 */
package com.evdarix.onereader.data.article

/** Kind of a text block in a native article; the name is the one used in the article JSON. */
enum class ArticleNativeContentType {
    PARAGRAPH,
    HEADING,
    INTERTITLE,
    NOTE,
    QUOTE,
    QUOTE_AUTHOR,
    SUB_THEME,
    QUESTION,
    ANSWER,
    DROP_CAP,
    SECTION
}
