package html

/** Tags of an article body that get a link laid over them (they open as elle://iframe/ links). */
object HtmlTags {
    val clickableTags = listOf("iframe")
}
