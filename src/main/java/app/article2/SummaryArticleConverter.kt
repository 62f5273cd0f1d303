/*
 * Maps a summary entry onto an ArticleItem field by field. Only the file fields are derived, each
 * resolved against the summary folder's path.
 */
package app.article2

import android.net.Uri
import com.evdarix.reader.data.model.Summary
import java.io.File

/**
 * Builds the reader's [ArticleItem] for the summary article [id]. Its files are named relative to
 * the summary folder [summaryUri]: uri is the web page, jsonUri the native content (a file URI,
 * read with toFile), thumbnailPath the summary picture's path.
 */
fun toArticleItem(article: Summary.Article, summaryUri: Uri, id: String): ArticleItem {
    val folder = File(summaryUri.path ?: "")
    // Missing html or json names fall back to the id, e.g. id a12 gives a12.html and a12.json; a
    // missing thumbnail stays null.
    return ArticleItem(
        mid = id,
        thumbnailPath = article.thumbnail?.let { File(folder, it).path },
        uri = Uri.fromFile(File(folder, article.html ?: "$id.html")),
        jsonUri = Uri.fromFile(File(folder, article.json ?: "$id.json")),
        abbrev = article.abbrev,
        title = article.title,
        rubric = article.rubric,
        readingTime = article.readingTime,
        firstPageNumber = article.firstPage,
        lastPageNumber = article.lastPage,
        summaryLayout = article.layout,
        subtitle = article.subtitle,
        isAdvertisement = article.advertisement
    )
}
