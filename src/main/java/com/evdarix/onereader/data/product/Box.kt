/*
 * Describes the tappable areas of a PDF page. A base box holds the frame, type and optional icon,
 * and one final subclass per action adds what that action needs: an article, a page number, mail
 * fields, a URL or a media uri. Positions are fractions, so x = 0.25 on a page drawn 1200 pixels
 * wide starts 300 pixels in. type and icon are var, so a box can be retyped or given its icon
 * after it is built.
 */
package com.evdarix.onereader.data.product

import android.net.Uri
import android.os.Parcelable
import com.evdarix.onereader.data.article.IArticle

/**
 * An enrichment area of a PDF page. Position and size are fractions of the page size; [icon] is
 * the optional icon drawn over the area.
 */
open class Box(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    var type: BoxType = BoxType.OTHER,
    var icon: IconBox? = null
)

/** A box as read from the page file, before its content is resolved. */
class ColumnBox(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    type: BoxType = BoxType.OTHER
) : Box(x, y, width, height, type) {
    /**
     * Another name for icon: both read and write the same field, so setting either one changes the
     * other.
     */
    var iconBox: IconBox?
        get() = icon
        set(value) {
            icon = value
        }
}

/** Icon drawn over a box; [uri] is its image, when the page file gives one. */
class IconBox(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    type: BoxType = BoxType.ICON,
    val uri: Uri? = null
) : Box(x, y, width, height, type)

/** Opens [article] in the article reader. */
class ArticleBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val article: IArticle
) : Box(x, y, width, height, type, icon)

/** Goes to [page] of the same issue. */
class InternalLinkBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val page: Int
) : Box(x, y, width, height, type, icon)

/** Writes a mail with the fields of a mailto link. */
class MailLinkBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val to: Array<String>?,
    val cc: Array<String>?,
    val bcc: Array<String>?,
    val subject: String?,
    val body: String?
) : Box(x, y, width, height, type, icon)

/** Opens [url] outside the reader. */
class ExternalLinkBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val url: String
) : Box(x, y, width, height, type, icon)

/** Plays the video file of the issue at [videoUri]. */
class InternalVideoBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val videoUri: Uri
) : Box(x, y, width, height, type, icon)

/** Plays the audio file of the issue at [audioUri]. */
class AudioBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val audioUri: Uri
) : Box(x, y, width, height, type, icon)

/** Shows the HTML5 content zipped at [src], starting at its [html] page. */
class HTMLBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val src: String,
    val html: String
) : Box(x, y, width, height, type, icon)

/** Shows a slide show of [imageList]. */
class SlideShowBox(
    x: Float, y: Float, width: Float, height: Float, type: BoxType, icon: IconBox?,
    val imageList: List<Parcelable>,
    val title: String?,
    val description: String?
) : Box(x, y, width, height, type, icon)
