/*
 * Kinds a page box can have; a Box built without a type is OTHER.
 */
package com.evdarix.onereader.data.product

/** Kind of an enrichment box on a PDF page. */
enum class BoxType {
    ARTICLE,
    VIDEO,
    LINK,
    INTERNAL_LINK,
    MAIL_LINK,
    AUDIO,
    SLIDESHOW,
    HTML,
    ICON,
    OTHER
}
