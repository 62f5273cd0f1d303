/*
 * Serves one unpacked release directory to the reader as a ProductRepository: page metadata, page
 * images and PDFs, articles and interactive boxes. init must run before anything else, because it
 * sets the product entry, the parsed material.xml handler and the optional article summary that
 * every other method reads. Most repository methods return results through success and error
 * callbacks and wrap any Throwable into a ReaderError; getPage, getArticle and
 * getResourcePDFFileName throw instead. Box requests pass the raw boxes of a page through
 * migrateBox, which turns each raw box and its payload into a typed box.
 */
package com.evdarix.reader

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import articles.ArticleBoxResolver
import reader.boxes.PageBoxLoader
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.ProductRepository
import app.manifest.ContentEntry
import app.manifest.MultiCallback
import app.boxes.toArticle
import app.boxes.toArticles
import app.boxes.Page2 as MaterialPage
import app.boxes.PageXmlHandler
import serializer.ComponentContainer
import slideshow.SlideShowParser
import app.article2.ArticleItem
import app.article2.ArticleSummaryLoader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URLDecoder
import java.util.Calendar
import java.util.regex.Pattern
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

/**
 * readerSettings supplies the subtitle date formatter and the settings used when summary items
 * become articles.
 */
class XmlPdfReaderDataSource(val readerSettings: ReaderSettings) : ProductRepository {
    /**
     * Stays null when the release has no summary/summary.json; then article lookups return null
     * and buildProduct reports hasArticles as false.
     */
    private var summary: ArticleSummaryLoader? = null
    lateinit var product: ContentEntry
    lateinit var materialParser: PageXmlHandler
    internal lateinit var context: Context

    /**
     * Matches on the page id from material.xml, not on list position, and throws PageRenderError
     * when no page has that id.
     */
    fun getPage(pageNumber: Int): MaterialPage {
        return materialParser.pages.firstOrNull { it.id == pageNumber }
            ?: throw ReaderError.IssueError.PageRenderError("Page $pageNumber not found")
    }

    @Throws(ReaderError.ProductError.ProductCorruptedError::class)
    fun buildProduct(): Product {
        val title = materialParser.title
            ?: throw ReaderError.ProductError.ProductCorruptedError("No title found in product")
        // Starts from the current moment and overwrites only year, month and day. Calendar months
        // are zero-based, so an issueMonth of 3 becomes Calendar.MARCH (2).
        val calendar = Calendar.getInstance()
        val year = materialParser.issueYear
        // The subtitle is null unless year, month and day are all present; only a missing year is
        // logged as an error.
        val subtitle: String? = if (year != null) {
            val month = materialParser.issueMonth
            if (month != null) {
                val day = materialParser.issueDay
                if (day != null) {
                    calendar.set(year, month - 1, day)
                    readerSettings.subtitleDateFormatter.format(calendar.time)
                } else {
                    Log.d(TAG, "Issue day is null")
                    null
                }
            } else {
                Log.d(TAG, "Issue month is null")
                null
            }
        } else {
            Log.e(TAG, "Issue year is null")
            null
        }
        val direction = materialParser.direction ?: PageDirection.LEFT_TO_RIGHT
        // The aspect ratio is a float division, so a 600 by 800 page gives 0.75, and a zero height
        // gives Infinity or NaN rather than an exception.
        val pages = materialParser.pages.map { Page(it.id, it.width.toFloat() / it.height, it.width, it.height) }
        val hasArticles = summary?.pages?.isNotEmpty() == true
        // The start page is only kept when the material lists it
        val startPage = materialParser.startPage?.takeIf { number ->
            materialParser.pages.any { it.id == number }
        }
        return Product(
            title,
            subtitle,
            direction,
            pages = pages,
            hasArticles = hasArticles,
            startPage = startPage,
            pageNumberAd = materialParser.pageNumberAd
        )
    }

    /**
     * Returns the first summary item whose mid matches, or null when there is no summary or no
     * match.
     */
    fun getEvdarixArticle(mid: String): ArticleItem? {
        val articles = summary?.pages ?: return null
        return articles.find { it.mid == mid }
    }

    /**
     * All three must match: the item title against the title of the article's issue, plus the
     * first and last page numbers.
     */
    fun getEvdarixArticle(article: IArticle): ArticleItem? {
        val articles = summary?.pages ?: return null
        return articles.find {
            it.title == article.issue?.title &&
                    article.firstPage == it.firstPageNumber &&
                    article.lastPage == it.lastPageNumber
        }
    }

    /**
     * The order matters: product must be set before material.xml can be located under its path,
     * and summary.json is only checked after that. Parse or I/O failures propagate out of init.
     */
    fun init(context: Context, releasePath: String) {
        val callback = MultiCallback(context.applicationContext)
        // Only the application context is kept, not the context that was passed in.
        this.context = context.applicationContext
        val contentContainer = ComponentContainer(
            callback,
            Uri.parse("file://$releasePath")
        )
        // Only the first product in the manifest is used; an empty manifest is treated as
        // corrupted.
        product = contentContainer.products.firstOrNull()
            ?: throw ReaderError.ProductError.ProductCorruptedError("No product found in manifest")

        val xmlReader = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader
        materialParser = PageXmlHandler()
        xmlReader.contentHandler = materialParser
        // use closes the stream even when the SAX parse throws.
        FileInputStream("${product.uri.path}/material.xml").use {
            xmlReader.parse(InputSource(it))
        }

        File("${product.uri.path}/summary/summary.json").let { file ->
            Log.i("c", file.absolutePath)
            if (file.exists()) {
                summary = ArticleSummaryLoader(product)
            }
        }
    }

    /**
     * Counts distinct PDF files by cutting each hdPage src at '#'. For example, "a.pdf#1" and
     * "a.pdf#2" count as one file, which gives SINGLE_PDF. Three pages in three files give
     * ONE_PDF_PER_PAGE. Pages without an hdPage are dropped before counting, and a one-page
     * release always gives SINGLE_PDF because that case is checked first.
     */
    override fun getMode(): ProductRepository.ReleaseMode {
        val pdfs = materialParser.pages.mapNotNull { it.hdPage?.src?.split("#")?.first() }.distinct()
        return when {
            pdfs.size == 1 -> ProductRepository.ReleaseMode.SINGLE_PDF
            pdfs.size == materialParser.pages.size -> ProductRepository.ReleaseMode.ONE_PDF_PER_PAGE
            else -> ProductRepository.ReleaseMode.MULTI_PDF_MULTI_PAGE
        }
    }

    /**
     * The type of data depends on the box type: a String for most types and a Pair of path and
     * html for HTML. When data has the wrong type, the result is null for the caller to handle.
     * Unlisted box types are returned unchanged.
     */
    private fun migrateBox(box: Box, data: Any?): Box? {
        return when (box.type) {
            BoxType.ARTICLE -> {
                val articlePath = data as? String ?: return null
                val resolver = ArticleBoxResolver(readerSettings, summary)
                // Builds the article mid by removing the "../articles/" prefix and then whatever
                // ARTICLE_FILE_REGEX matches.
                val mid = ArticleBoxResolver.ARTICLE_FILE_REGEX.replace(articlePath.replace("../articles/", ""), "")
                val evdarixArticle = getEvdarixArticle(mid)
                // Advertisements get no box
                if (evdarixArticle?.isAdvertisement == true) return null
                val articles = evdarixArticle?.let {
                    toArticles(listOf(it), resolver.readerSettings)
                }
                if (!articles.isNullOrEmpty()) {
                    ArticleBox(
                        box.x,
                        box.y,
                        box.width,
                        box.height,
                        box.type,
                        box.icon,
                        articles.first()
                    )
                } else {
                    // With no matching summary article, the raw box is kept as it is.
                    box
                }
            }

            BoxType.INTERNAL_LINK -> {
                val link = data as? String ?: return null
                // toInt throws NumberFormatException for a non-numeric link; nothing here catches
                // it.
                InternalLinkBox(box.x, box.y, box.width, box.height, box.type, box.icon, link.toInt())
            }

            BoxType.MAIL_LINK -> {
                val mailLink = data as? String ?: return null

                val pattern = Pattern.compile("(?i)mailto:")
                val url = pattern.matcher(mailLink).replaceFirst("")
                val infoArray = url.split("&").toTypedArray()
                if (infoArray.size < 2 && !url.contains("?")) {
                    return MailLinkBox(
                        box.x,
                        box.y,
                        box.width,
                        box.height,
                        box.type,
                        box.icon,
                        url.split(",").toTypedArray(),
                        null,
                        null,
                        null,
                        null
                    )
                }

                var bcc: Array<String>? = null
                val recipients = infoArray[0].split("?").toTypedArray()
                val to = if (recipients.isEmpty()) null else recipients[0].split(",").toTypedArray()
                var cc: Array<String>? = null
                if (recipients.size > 1 && recipients[1].startsWith("cc=")) {
                    val ccValue = Pattern.compile("cc=").matcher(recipients[1]).replaceFirst("")
                    recipients[1] = ccValue
                    cc = ccValue.split(",").toTypedArray()
                }

                var subjectText: String? = null
                var bodyText: String? = null

                for (i in infoArray.indices) {
                    val param = if (i > 0) infoArray[i] else if (cc == null) recipients.getOrNull(1) else null
                    if (param != null) {
                        val params = param.split("=").toTypedArray()
                        // A parameter whose value holds an unencoded '=' splits into more than two
                        // parts and is skipped. Unknown keys are ignored, and URLDecoder also
                        // turns '+' into a space.
                        if (params.size != 2) continue
                        val value = URLDecoder.decode(params[1], "UTF-8")
                        when (params[0]) {
                            "bcc" -> bcc = value.split(",").toTypedArray()
                            "subject" -> subjectText = value
                            "body" -> bodyText = value
                        }
                    }
                }

                MailLinkBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    to,
                    cc,
                    bcc,
                    subjectText,
                    bodyText
                )

            }

            BoxType.LINK -> {
                val link = data as? String ?: return null
                ExternalLinkBox(box.x, box.y, box.width, box.height, box.type, box.icon, link)
            }

            BoxType.VIDEO -> {
                val src = data as? String ?: return null
                // Media sources are assumed to start with "media/"; the first six characters are
                // replaced by the product path. So "media/clip.mp4" becomes
                // "<productPath>/clip.mp4", with no URI scheme. A shorter src makes substring
                // throw.
                val srcUri = Uri.parse(String.format("%s/%s", product.uri.path, src.substring("media/".length)))
                InternalVideoBox(box.x, box.y, box.width, box.height, box.type, box.icon, srcUri)
            }

            BoxType.AUDIO -> {
                val src = data as? String ?: return null
                val srcUri = Uri.parse(String.format("%s/%s", product.uri.path, src.substring("media/".length)))
                AudioBox(box.x, box.y, box.width, box.height, box.type, box.icon, srcUri)
            }

            BoxType.HTML -> {
                @Suppress("UNCHECKED_CAST")
                val content = data as? Pair<String, String> ?: return null
                val src = String.format("%s/%s", product.uri.path, content.first.substring("media/".length))
                val html = content.second
                HTMLBox(box.x, box.y, box.width, box.height, box.type, box.icon, src, html)
            }

            BoxType.SLIDESHOW -> {
                val src = data as? String ?: return null
                val srcUri = Uri.parse(String.format("file://%s/%s", product.uri.path, src.substring("media/".length)))
                SlideShowParser(srcUri.toFile()).let { slideShow ->
                    SlideShowBox(
                        box.x,
                        box.y,
                        box.width,
                        box.height,
                        box.type,
                        box.icon,
                        slideShow.images,
                        slideShow.title,
                        slideShow.description
                    )
                }
            }

            // An icon's source is optional: a missing or non-String payload gives IconBox a null
            // Uri instead of dropping the box.
            BoxType.ICON -> {
                val src = data as? String
                val srcUri = src?.let {
                    Uri.parse(String.format("%s/%s", product.uri.path, it.substring("media/".length)))
                }
                IconBox(box.x, box.y, box.width, box.height, box.type, srcUri)
            }

            else -> box
        }
    }

    /**
     * Any failure, including an uninitialized property when init was never called, is reported as
     * ProductCorruptedError.
     */
    override fun getProduct(onSuccessListener: (Product) -> Unit, onErrorListener: (ReaderError) -> Unit) {
        try {
            onSuccessListener(buildProduct())
        } catch (throwable: Throwable) {
            onErrorListener(ReaderError.ProductError.ProductCorruptedError("Product data is invalid", throwable))
        }
    }


    override fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // The result is a plain filesystem path parsed as a Uri, without a scheme; a missing
            // page reaches onErrorListener.
            onSuccessListener(Uri.parse("${product.uri.path}/${getPage(pageNumber).ldPageSrc}"))
        } catch (throwable: Throwable) {
            onErrorListener(ReaderError.IssueError.PageImageRenderError("Resource LD not found for page $pageNumber", throwable))
        }
    }

    override fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            onSuccessListener(Uri.parse("${product.uri.path}/${getPage(pageNumber).thumbnailSrc}"))
        } catch (throwable: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageThumbnailRenderError(
                    "Resource thumbnail not found for page $pageNumber",
                    throwable
                )
            )
        }
    }

    override fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (InputStream, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        // getPage runs before the try, so an unknown page number throws to the caller instead of
        // reaching onErrorListener.
        val page: MaterialPage = getPage(pageNumber)
        val src = page.hdPage?.src
        val filePath = "${product.uri.path}/$src"
        try {
            // The existence check uses the plain path even for encrypted pages, which are then
            // opened through product.openStream. If that call returns null, the !! throws, and the
            // error reaches onErrorListener.
            if (!File(filePath).exists()) {
                throw FileNotFoundException("File not found: $filePath")
            }
            val fis: InputStream? = if (page.hdPage?.encrypted == true) {
                product.openStream(src)
            } else {
                FileInputStream(File(filePath))
            }

            // hdPage.pageNumber is the page's position inside its PDF file and defaults to 1.
            onSuccessListener(fis!!, page.hdPage?.pageNumber ?: 1)
        } catch (throwable: Throwable) {
            onErrorListener(ReaderError.IssueError.PagePDFRenderError("Resource PDF not found for page $pageNumber", throwable))
        }
    }

    override fun getResourcePDFFileName(pageNumber: Int): String {
        val hdPage = getPage(pageNumber).hdPage
        // Joins the source and the in-file page number, for example "issue.pdf#3"; a page without
        // an hdPage gives "null#null".
        return "${hdPage?.src}#${hdPage?.pageNumber}"
    }

    override fun getAllArticles(
        onSuccessListener: (List<IArticle>) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // summary?.pages may be null here; toArticles receives it unchanged.
            onSuccessListener(toArticles(summary?.pages, readerSettings))
        } catch (throwable: Throwable) {
            onErrorListener(ReaderError.IssueError.ArticlesError("Articles could not be loaded", throwable))
        }
    }

    /**
     * Unlike the callback methods, this throws ArticlesError when the mid is not found.
     */
    override fun getArticle(mid: String): IArticle {
        return getEvdarixArticle(mid)?.let { it.toArticle(readerSettings) }
            ?: throw ReaderError.IssueError.ArticlesError("Article $mid not found")
    }

    override fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (List<Box>, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // Boxes are keyed by page number in boxesByPage; a page with no entry still succeeds
            // with an empty list.
            materialParser.boxesByPage[pageNumber]?.let {
                onSuccessListener(PageBoxLoader(product, it, ::migrateBox).boxes, pageNumber)
            } ?: onSuccessListener(listOf(), pageNumber)
        } catch (throwable: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageEnrichmentRenderError(
                    "Boxes not found for page $pageNumber",
                    throwable
                )
            )
        }
    }

    companion object {
        private const val TAG = "com.evdarix.reader.XmlPdfReaderDataSource"
    }
}
