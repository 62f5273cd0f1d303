package com.evdarix.onereader.data.article

/**
 * An image of an article, stored at [localPath] or, when not downloaded, at [serverPath]. [content]
 * is the body image block it stands for, when the image also appears in the article body.
 */
class ArticleImage(
    val localPath: String?,
    var content: ImageContent?,
    val serverPath: String? = null
)
