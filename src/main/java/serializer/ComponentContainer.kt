/*
 * Parses a release's manifest once, at construction, into its entry lists, with ManifestHandler
 * receiving this container while SAX walks the file. With no manifest.xml under base, the lists
 * stay empty.
 */
package serializer

import android.net.Uri
import app.manifest.ContentEntry
import app.manifest.ManifestHandler
import app.manifest.MultiCallback
import java.io.File
import java.util.Hashtable
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

/**
 * The content manifest of a downloaded release at [base]: one [ContentEntry] per product element
 * of its manifest.xml, in document order. Every entry opens its files with [keys].
 */
class ComponentContainer(
    @JvmField val keys: MultiCallback,
    @JvmField val base: Uri
) {
    /** The container whose base URI the entries' URIs are built on; a release is its own owner. */
    @JvmField val owner: ComponentContainer = this
    /**
     * Entries keep document order; products exposes the same list.
     */
    @JvmField val entries = ArrayList<ContentEntry>()
    @JvmField val entriesByHref = Hashtable<String, ContentEntry>()

    val products: List<ContentEntry> get() = entries

    /**
     * The init block sits after the fields, so they are already set when the handler gets this
     * container.
     */
    init {
        // Without a manifest the container stays empty, which callers report as a corrupted
        // product. SAX and file errors propagate.
        val manifest = File(base.path, MANIFEST_FILE)
        if (manifest.exists()) {
            // Namespace awareness lets the handler receive local names and namespace URIs.
            val xmlReader = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader
            xmlReader.contentHandler = ManifestHandler(this)
            // The stream is closed even when parsing throws.
            manifest.inputStream().use { xmlReader.parse(InputSource(it)) }
        }
    }

    companion object {
        const val MANIFEST_FILE = "manifest.xml"
    }
}
