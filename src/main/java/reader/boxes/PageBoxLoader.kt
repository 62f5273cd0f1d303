/*
 * Builds the list of tappable boxes for one page by reading a plist file from the product's
 * directory when the object is constructed. The page width and height are read first, because
 * every box and icon coordinate is divided by them to give page-relative fractions. Each box
 * dictionary becomes a ColumnBox, and a type string selects its BoxType and the extra value passed
 * on. The boxFactory callback then returns the box to keep, or null to drop it.
 */
package reader.boxes

import android.util.Log
import app.manifest.ContentEntry
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.data.product.IconBox
import java.io.File

class PageBoxLoader(
  product: ContentEntry,
  file: String,
  val boxFactory: (box: Box, extra: Any?) -> Box?
) {
  val boxes = ArrayList<Box>()
  var pageWidth = 0f
  var pageHeight = 0f

  init {
    // An empty file name gives a null path, so nothing loads: boxes stays empty and both page
    // sizes stay 0.
    val path = if (file.isNotEmpty()) File(product.uri.path, file).absolutePath else null
    if (path != null) {
      try {
        Log.d("a", "loading box file $path")
        val map = PlistParser.load(path)
        // A missing key turns into the string "null", which fails to parse and ends up in the
        // catch below.
        pageWidth = map["MLPageWidth"].toString().toFloat()
        pageHeight = map["MLPageHeight"].toString().toFloat()
        if (map.containsKey("MLPageBoxes")) {
          val boxList = map["MLPageBoxes"] as ArrayList<Map<String, Any?>>
          for (boxMap in boxList) {
            // Entries with no MLBoxType are skipped without being parsed.
            if (boxMap["MLBoxType"] != null) {
              // A null result from parseBox, meaning the factory rejected the box, is not added.
              parseBox(boxMap)?.let { boxes.add(it) }
            }
          }
        }
      } catch (e: Throwable) {
        // Any failure is logged, and boxes keeps whatever was added before the failure.
        Log.e("a", e.toString(), e)
      }
    }
  }

  fun parseBox(map: Map<String, Any?>): Box? {
    var bx = 0f
    var by = 0f
    var bw = 0f
    var bh = 0f
    // Without MLBoxRect, the box stays at the origin with zero size.
    val boxRect = map["MLBoxRect"] as MutableMap<String, Any?>?
    if (boxRect != null) {
      bx = boxRect["MLBoxLeft"].toString().toFloat()
      by = boxRect["MLBoxTop"].toString().toFloat()
      bw = boxRect["MLBoxWidth"].toString().toFloat()
      // For example, MLBoxLeft 100 on a 1000-wide page gives x = 0.1.
      bh = boxRect["MLBoxHeight"].toString().toFloat()
    }

    // Box coordinates are normalized to the page size.
    val box = ColumnBox(
      x = bx / pageWidth,
      y = by / pageHeight,
      width = bw / pageWidth,
      height = bh / pageHeight
    )

    // An icon is built only when MLIconHidden is present and false; an absent key compares as
    // null, not false.
    if (map["MLIconHidden"] as Boolean? == false) {
      val iconWidth = map["MLIconWidth"] as Double?
      if (iconWidth != null) {
        val iconHeight = map["MLIconHeight"] as Double?
        if (iconHeight != null) {
          // A missing offset, or a missing side of it, places the icon at 0 on that axis.
          val iconOffset = map["MLIconOffset"] as MutableMap<String, Any?>?
          val left = iconOffset?.get("MLIconOffsetLeft") as Double?
          val top = iconOffset?.get("MLIconOffsetTop") as Double?
          val iconUrl = map["MLIconExternalImage"] as String?
          box.iconBox = boxFactory(
            IconBox(
              x = (left?.toFloat() ?: 0f) / pageWidth,
              y = (top?.toFloat() ?: 0f) / pageHeight,
              width = iconWidth.toFloat() / pageWidth,
              height = iconHeight.toFloat() / pageHeight,
            ),
            iconUrl
          ) as IconBox?
        }
      }
    }

    // The result is whatever boxFactory returns for the box. Unrecognised types instead get a
    // fresh OTHER box that skips the factory and carries no icon.
    return when (map["MLBoxType"] as String?) {
      "article" -> {
        box.type = BoxType.ARTICLE
        boxFactory(box, map["MLBoxContentURL"])
      }

      "video" -> {
        val url = map["MLBoxContentURL"] as String?
        box.type = BoxType.VIDEO
        boxFactory(box, url)
      }

      "link" -> {
        var url = map["MLBoxContentURL"] as String?
        if (url != null && url.contains("evdarix://reader/leafmode/")) {
          // For leafmode URLs only the text after the last slash is passed on, so a URL ending in
          // "/12" hands "12" to the factory.
          box.type = BoxType.INTERNAL_LINK
          val idx = url.lastIndexOf("/")
          if (idx != -1) url = url.substring(idx + 1, url.length)
          boxFactory(box, url)
        } else if (url != null && url.startsWith("mailto", true)) {
          box.type = BoxType.MAIL_LINK
          boxFactory(box, url)
        } else {
          box.type = BoxType.LINK
          boxFactory(box, url)
        }
      }

      "video-youtube" -> {
        val url = map["MLBoxContentURL"] as String?
        box.type = BoxType.LINK
        boxFactory(box, url)
      }

      "video-dailymotion" -> {
        val url = map["MLBoxContentURL"] as String?
        box.type = BoxType.LINK
        boxFactory(box, url)
      }

      "audio" -> {
        val url = map["MLBoxContentURL"] as String?
        box.type = BoxType.AUDIO
        boxFactory(box, url)
      }

      "slideshow" -> {
        val url = map["MLBoxContentURL"] as String?
        box.type = BoxType.SLIDESHOW
        boxFactory(box, url)
      }

      "html5" -> {
        box.type = BoxType.HTML
        // HTML5 boxes pass the zip path and the root together as a Pair.
        val url = map["MLBoxHtml5Zip"] as String?
        val root = map["MLHtml5Root"] as String?
        boxFactory(box, url to root)
      }

      else -> ColumnBox(
        x = bx / pageWidth,
        y = by / pageHeight,
        width = bw / pageWidth,
        height = bh / pageHeight,
        type = BoxType.OTHER
      )
    }
  }
}
