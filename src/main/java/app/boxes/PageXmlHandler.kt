/*
 * A SAX handler that builds a product's page list and issue metadata from its XML description.
 * startElement and endElement keep a count of open elements per name, and every branch in
 * startElement and characters reads those counts to decide whether it is inside data, page or
 * document. Page elements under data create Page2 objects, and the thumbnail, LD and HD sources
 * are filled from the child elements that follow. Text inside document supplies the title and
 * issue date parts. endDocument reverses the list for reverse navigation, so pages are final only
 * once parsing ends.
 */
package app.boxes

import com.evdarix.onereader.data.product.PageDirection

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

import java.util.Collections
import java.util.Hashtable

class PageXmlHandler : DefaultHandler() {

    var title: String? = null
    var issueYear: Int? = null
    var issueMonth: Int? = null
    var issueDay: Int? = null
    var pageNumberAd: Int? = null
    var direction: PageDirection? = null
    // Page id to open first; the material read here names none, so the product opens at its first page.
    var startPage: Int? = null
    var currentPage: Page2? = null

    val pages = ArrayList<Page2>()
    // Nesting depth of each currently open element, by local name
    val elementCounts = Hashtable<String, Int>()
    /**
     * Maps a page id to its raw boxes attribute, in document order; only pages that carry that
     * attribute get an entry.
     */
    val boxesByPage = linkedMapOf<Int, String>()

    /**
     * Zero means no element with that name is currently open.
     */
    fun getElementCount(name: String) = elementCounts[name] ?: 0

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // Text counts only while inside document, and the branches are tried in a fixed order, so
        // the first element that matches gets the text.
        if (getElementCount("document") == 1) {
            // SAX may pass a shared buffer, so only the slice from start to start plus length
            // belongs to this call.
            val s = String(ch).substring(start, start + length)
            if (getElementCount("title") == 1) {
                // The first text received is kept; later chunks or later title elements do not
                // replace it.
                title = title ?: s
            } else if (getElementCount("pagenumberad") == 1) {
                // Unlike month and day, a non-numeric value here or in issueyear throws
                // NumberFormatException out of the parse.
                pageNumberAd = s.toInt()
            } else if (getElementCount("issueyear") == 1) {
                issueYear = s.toInt()
            } else if (getElementCount("issuemonth") == 1) {
                // A non-numeric month becomes 0 and a non-numeric day becomes 1, e.g. "May" gives
                // 0.
                issueMonth = try {
                    s.toInt()
                } catch (e: NumberFormatException) {
                    0
                }
            } else if (getElementCount("issueday") == 1) {
                issueDay = try {
                    s.toInt()
                } catch (e: NumberFormatException) {
                    1
                }
            } else if (getElementCount("key src") == 1) {

            } else if (getElementCount("ispreview") == 1) {
                s.toInt()
            }
        }
    }

    override fun endDocument() {
        if (direction == PageDirection.RIGHT_TO_LEFT) {
            // Reverses in place once, after all pages are collected, because the direction can be
            // set at any point during parsing.
            Collections.reverse(pages)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        // Lowers the count for the closing name and drops the key when it reaches zero, so
        // getElementCount returns 0; a close with no matching open is ignored.
        elementCounts[localName]?.let {
            if (it > 1) {
                elementCounts[localName] = it - 1
            } else {
                elementCounts.remove(localName)
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attrs: Attributes) {
        // Counting happens before the checks, so the element being opened is already included in
        // its own count.
        elementCounts[localName] = (elementCounts[localName] ?: 0) + 1
        if (getElementCount("data") == 1) {
            if (localName == "page") {
                // id, width and height are required; a missing or non-numeric value throws and
                // stops the parse.
                val id = attrs.getValue("", "id").toInt()
                val width = attrs.getValue("", "width").toInt()
                val height = attrs.getValue("", "height").toInt()
                currentPage = Page2(id = id, width = width, height = height)
                attrs.getValue("boxes")?.also { boxesByPage[id] = it }
                pages.add(currentPage!!)
            } else {
                // Children are attached only while exactly one page is open and a page has already
                // been created.
                if (currentPage != null && getElementCount("page") == 1) {
                    when (localName) {
                        "thumbnail" -> currentPage?.thumbnailSrc = attrs.getValue("", "src")
                        "ldpage" -> currentPage?.ldPageSrc = attrs.getValue("", "src")
                        "hdpage" -> {
                            // A missing src is treated as an error and aborts parsing.
                            val src = attrs.getValue("", "src")
                                ?: throw NullPointerException("hd Src Page not valid")
                            val page = currentPage!!
                            var realSrc = src

                            // The part after '#' is the page number inside the HD file
                            if (realSrc.contains("#")) {
                                realSrc = realSrc.substring(0, realSrc.indexOf("#"))!!
                            }

                            // For example, "file.pdf#3" gives "file.pdf" and page 3. With no '#',
                            // or with a non-numeric part after it such as "file.pdf#x", the page
                            // is 1.
                            val pageNumber = try {
                                var pageNumber = 1
                                val idx = src.indexOf("#")
                                if (idx >= 0) {
                                    pageNumber = src.substring(idx + 1).toInt()
                                }
                                pageNumber!!
                            } catch (e: NumberFormatException) {
                                1
                            }

                            val hdEncValue = attrs.getValue("", "encrypted")
                            // Only "1" and "true" mark encryption; any other value, including a
                            // missing attribute, means not encrypted.
                            val hdEnc = (hdEncValue == "1" || hdEncValue == "true")
                            page.hdPage = HdPage(pageNumber, hdEnc, realSrc!!)
                            return
                        }
                    }
                }
            }
        } else if (getElementCount("document") == 1) {
            // Only the value "reverse" changes the direction; any other value leaves the current
            // one, which starts as null.
            if (localName == "navigation") {
                val direction = attrs.getValue("", "direction")
                direction?.also {
                    if (it == "reverse") {
                        this.direction = PageDirection.RIGHT_TO_LEFT
                    }
                }
            }
        }
    }
}
