/*
 * Loads an issue's summary by reading summary/summary.json under the entry's folder as UTF-8 and
 * mapping it with Gson; any failure surfaces as one of the two declared exceptions.
 */
package app.summary

import app.manifest.ContentEntry
import com.evdarix.reader.boxes.xmlwise.XmlParseException
import com.evdarix.reader.data.model.Summary
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.io.IOException

/** Reads an issue's summary from summary/summary.json in the issue folder. */
class SummaryParser {

    private val gson = Gson()

    @Throws(XmlParseException::class, IOException::class)
    fun parse(product: ContentEntry): Summary {
        val file = File("${product.uri.path}/summary/summary.json")
        // A missing or unreadable file throws IOException from readText. Empty content makes
        // fromJson return null, which becomes an XmlParseException, and malformed JSON is
        // rewrapped with its cause.
        return try {
            gson.fromJson(file.readText(Charsets.UTF_8), Summary::class.java)
                ?: throw XmlParseException("Empty summary: ${file.path}")
        } catch (e: JsonParseException) {
            throw XmlParseException("Unreadable summary ${file.path}: ${e.message}", e)
        }
    }
}
