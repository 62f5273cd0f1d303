/*
 * Walks the file with a pull parser. load skips to the first element that isn't plist, and
 * readValue turns it into collections by recursing into dict and array children, each call
 * consuming its element up to the end tag. Integer and real texts are trimmed, and other text
 * there throws NumberFormatException. Empty elements such as <true/> read as empty text.
 */
package reader.boxes

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.FileInputStream

/**
 * Reads an XML property list file (the page box files) into plain collections: dict gives a
 * HashMap keyed by the key texts, array an ArrayList, integer a Long, real a Double, true and
 * false a Boolean, and string, date and data their text.
 */
object PlistParser {

    /** Returns the top-level dict of the file at [path]. */
    @JvmStatic
    fun load(path: String): Map<String, Any?> = FileInputStream(path).use { input ->
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        var event = parser.next()
        while (event != XmlPullParser.END_DOCUMENT) {
            // The first element inside <plist> is the root value.
            if (event == XmlPullParser.START_TAG && parser.name != "plist") {
                // Only a dict root is accepted; an array or scalar root makes this cast throw.
                @Suppress("UNCHECKED_CAST")
                return@use readValue(parser) as Map<String, Any?>
            }
            event = parser.next()
        }
        // Execution reaches here only when the file has no element besides plist.
        throw XmlPullParserException("No value in property list $path")
    }

    /** Reads the element the parser is on and leaves the parser on its end tag. */
    private fun readValue(parser: XmlPullParser): Any? = when (parser.name) {
        "dict" -> {
            val dict = HashMap<String, Any?>()
            var key: String? = null
            while (nextInElement(parser)) {
                // Text between elements, such as indentation, is skipped.
                if (parser.eventType != XmlPullParser.START_TAG) continue
                if (parser.name == "key") {
                    key = parser.nextText()
                } else {
                    val value = readValue(parser)
                    // A value pairs with the key before it: <key>a</key><integer>3</integer>
                    // stores a as 3L. A value with no key is dropped, and a repeated key keeps its
                    // last value.
                    key?.let { dict[it] = value }
                    key = null
                }
            }
            dict
        }
        "array" -> {
            val array = ArrayList<Any?>()
            while (nextInElement(parser)) {
                if (parser.eventType == XmlPullParser.START_TAG) array.add(readValue(parser))
            }
            array
        }
        "integer" -> parser.nextText().trim().toLong()
        "real" -> parser.nextText().trim().toDouble()
        "true" -> parser.nextText().let { true }
        "false" -> parser.nextText().let { false }
        else -> parser.nextText()
    }

    /** Moves on; false at the end tag of the current element (or a truncated file's end). */
    private fun nextInElement(parser: XmlPullParser): Boolean {
        val event = parser.next()
        // Recursion consumes nested elements fully, so the END_TAG seen here always belongs to the
        // current element. A truncated file throws instead of returning false.
        if (event == XmlPullParser.END_DOCUMENT) throw XmlPullParserException("Truncated property list")
        return event != XmlPullParser.END_TAG
    }
}
