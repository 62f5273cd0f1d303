package com.evdarix.onereader.app.reader.article

import com.evdarix.onereader.data.article.IArticle

/** Called with the article a summary row stands for when the row is tapped. */
typealias ArticleClickListener = (IArticle) -> Unit
