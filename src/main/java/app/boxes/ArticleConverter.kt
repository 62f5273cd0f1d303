/*
 * Converts reader article items into display models, either a native article read from a JSON file
 * on disk or a web article built only from the item's own fields. toArticles maps a list through
 * ArticleItem.toArticle, which builds the issue and summary images once and passes them to
 * toNativeArticle or toWebArticle depending on the reader settings. toNativeArticle parses the
 * JSON, turns the body into content blocks with the recursive toContents, appends notes, and lets
 * the default summary image take over the body image at the same path. The images map is shared
 * between these steps and is changed along the way: the native path attaches content to its
 * default entry.
 */
package app.boxes

import android.util.Log

import com.google.gson.Gson
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleIssue
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ImageOrientation
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.articles.Items
import com.evdarix.reader.articles.JsonArticle

import app.article2.ArticleItem
import androidx.core.net.toFile

import java.io.File

/**
 * A null list gives an empty list rather than null, and the item order is kept.
 */
fun toArticles(items: List<ArticleItem>?, readerSettings: ReaderSettings): List<IArticle> {
    return items?.map { it.toArticle(readerSettings) } ?: emptyList()
}

fun ArticleItem.toArticle(readerSettings: ReaderSettings): IArticle {
    val size = summaryLayout
    // An issue is created when either title or abbrev is present, so an item with only an abbrev
    // still gets one, with a null title.
    val issue = if (title != null || abbrev != null) ArticleIssue(title, abbrev) else null
    // Insertion-ordered map: when a thumbnail exists, DEFAULT goes in first and the same
    // ArticleImage instance is also stored under the sized type, so both keys point to one object.
    val images = linkedMapOf<ArticleImageType, ArticleImage>()
    if (readerSettings.enableSummaryImages) {
        val src = thumbnailPath
        if (src != null) {
            val image = ArticleImage(src, null)
            // Only the exact layout string "bigImage" selects SUMMARY_BIG; any other value,
            // including null, gives SUMMARY_SMALL.
            val articleImageType: ArticleImageType = if (size == "bigImage")
                ArticleImageType.SUMMARY_BIG else ArticleImageType.SUMMARY_SMALL
            images[ArticleImageType.DEFAULT] = image
            images[articleImageType] = image
        }
    }
    // Computed apart from the image setting, so the flag is still passed when summary images are
    // disabled and the map is empty.
    val isBigThumbnail = size == "bigImage"
    return try {
        if (readerSettings.enableNativeArticles) {
            toNativeArticle(this, images, isBigThumbnail, issue)
        } else {
            toWebArticle(this, images, isBigThumbnail, issue)
        }
    } catch (e: Exception) {
        // Any failure while building the native article falls back to the web version
        toWebArticle(this, images, isBigThumbnail, issue)
    }
}

fun toWebArticle(
    item: ArticleItem,
    images: LinkedHashMap<ArticleImageType, ArticleImage>,
    isBigThumbnail: Boolean,
    issue: ArticleIssue?,
) : ArticleWeb {
    // Arguments are positional and must match the ArticleWeb constructor order; readingTime
    // becomes its decimal string, e.g. 7 gives "7".
    return ArticleWeb(
        item.uri.toString(),
        item.mid,
        item.title,
        null,
        null,
        item.abbrev,
        item.rubric,
        null,
        item.readingTime?.toString(),
        images,
        isBigThumbnail,
        item.firstPageNumber,
        item.lastPageNumber,
        null,
        issue,
        item.isAdvertisement
    )
}

fun toNativeArticle(
    item: ArticleItem,
    images: LinkedHashMap<ArticleImageType, ArticleImage>,
    isBigThumbnail: Boolean,
    issue: ArticleIssue?,
) : ArticleNative {
    // toFile accepts only a file-scheme URI; a failure here or in parsing reaches toArticle, which
    // then builds the web article instead.
    val file = item.jsonUri.toFile()
    val article = Gson().fromJson(file.readText(Charsets.UTF_8), JsonArticle::class.java)
    // Only the nested list of the first element is converted; if the file has no parent folder or
    // any link in the chain is null, the body starts empty. The result is copied into a mutable
    // list so notes can be added and an image removed.
    val contents = file.parentFile?.let { folder ->
        article.c()?.a()?.firstOrNull()?.a()?.let { toContents(it, folder) }
    }?.toMutableList() ?: mutableListOf()
    // Each note becomes a NOTE text block placed after all body blocks, in the given order.
    val notes: List<String> = article.d()
    val noteContents: MutableList<ArticleNativeContent> = notes.map { note ->
        TextContent(note, ArticleNativeContentType.NOTE)
    }.toMutableList()
    contents.addAll(noteContents)

    // These log lines are diagnostics only; the note count does not change the output.
    if(article.d().size>1){
        Log.e("ArticleNative", "more than one note on :: ${article.g()} ")
    } else if( article.d().size ==1){
        Log.e("ArticleNative", "One note  :: ${article.g()}")
    }

    // The default image takes over the matching image block of the body
    images[ArticleImageType.DEFAULT]?.let { defaultImage ->
        contents.firstOrNull { it is ImageContent && it.url == defaultImage.localPath }?.let {
            // Moving the block out of the body keeps the image from showing twice. Only the first
            // match counts, and it must have exactly the same path string as localPath, which
            // toContents builds as an absolute path.
            contents.remove(it)
            defaultImage.content = it as ImageContent
        }
    }
    // The list from b() is joined with commas and no spaces, e.g. [x, y] gives "x,y".
    return ArticleNative(
        contents = contents,
        id = item.mid,
        headerLine = article.g(),
        franchise = article.e(),
        subtitle = article.f(),
        authors = article.a(),
        rubric = item.rubric,
        tags = article.b().joinToString(","),
        readingTime = item.readingTime?.toString(),
        images = images,
        isBigThumbnail = isBigThumbnail,
        firstPageNumber = item.firstPageNumber,
        lastPageNumber = item.lastPageNumber,
        date = article.h(),
        issue = issue,
        isAdvertisement = item.isAdvertisement
    )
}

/**
 * Each JSON item maps to exactly one block, chosen by o(), and the output keeps the input order.
 * Sections recurse with the same folder, so nested image paths resolve against the article folder.
 * Unknown kinds become empty SECTION text blocks.
 */
fun toContents(contents: List<Items>, folder: File): List<ArticleNativeContent> {
    return contents.map { jContent ->
        when (jContent.o()) {
            "text" -> {
                // A drop-cap block needs both f() and e() to be non-empty and joins them in that
                // order; otherwise the item is handled as ordinary text.
                if (!jContent.f().isNullOrEmpty() && !jContent.e().isNullOrEmpty()) {
                    TextContent("""${jContent.f()}${jContent.e()}""", ArticleNativeContentType.DROP_CAP)
                } else {
                    val text = jContent.c() ?: ""
                    // The type comes first from b(), uppercased and matched against the enum
                    // constant names, and then from the first m() entry that matches. With no
                    // match, e.g. b() = "foo" and m() = null, it falls back to PARAGRAPH.
                    val types = ArticleNativeContentType.values().map { it.name }
                    val type = types.firstOrNull {
                        it == jContent.b()?.uppercase()
                    } ?: jContent.m()?.firstOrNull {
                        types.contains(it.uppercase())
                    }
                    TextContent(text, type?.let { ArticleNativeContentType.valueOf(it.uppercase()) } ?: ArticleNativeContentType.PARAGRAPH)
                }
            }
            "section" -> {
                // A null child list gives an empty section rather than failing.
                SectionContent(jContent.i()?.let { toContents(it, folder) } ?: emptyList())
            }
            "image" -> {
                // If p() is blank or missing, the file name falls back to j() plus ".jpg", e.g.
                // "img12" gives "img12.jpg". The name is resolved against the article folder to an
                // absolute path.
                val filePath = (jContent.p()?.takeUnless { it.isBlank() } ?: "${jContent.j()}.jpg").let { file ->
                    File(folder, file).absolutePath
                }
                // Missing numeric fields default to 0 and a missing j() to an empty string. The
                // l() value must match an ImageOrientation name after uppercasing; otherwise
                // valueOf throws, which fails the whole native conversion and triggers the web
                // fallback.
                ImageContent(
                    filePath,
                    jContent.q() ?: 0,
                    jContent.h() ?: 0,
                    jContent.k(),
                    jContent.a(),
                    jContent.d(),
                    jContent.l()?.let { ImageOrientation.valueOf(it.uppercase()) },
                    jContent.j() ?: "",
                    jContent.n() ?: 0,
                    jContent.g()
                )
            }
            else -> TextContent("", ArticleNativeContentType.SECTION)
        }
    }
}
