/*
 * A Robolectric test of the magazine reader's view model on the first issue in MagazineCatalog's
 * data. It writes that issue's archive into the cache, unzips it into a release folder, opens the
 * folder with the XML/PDF data source and builds the view model through its factory, outside any
 * fragment. It then calls the view model in the order the reader fragment does. Finally it checks
 * the loaded product, the article list, the first page, page 3's articles and box, and page 2's ld
 * image against the issue's JSON.
 */
package com.ldf.elle.view

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.htmlviewer.ZipUtils
import app.reader2.ReaderViewModel
import app.reader2.ReaderViewModelFactory
import app.reader2.onViewsReady
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import com.google.gson.JsonParser
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.host.settle
import contentserver.MagazineCatalog
import contentserver.IssueArchive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import state.ArticlesLoaded
import state.ProductLoaded
import java.io.File

/** J18: behind the licence check, the reader's view model on an issue the stand-in serves. */
@RunWith(HostRunner::class)
class ReaderTest {
    @Test
    fun theReaderLoadsAnIssuesProductPagesAndArticles() {
        // The catalogue data is parsed as JSON, so the expected title, page count and article
        // titles come from the same source the archive is built from.
        val issue = JsonParser.parseString(MagazineCatalog.data().toString()).asJsonObject
            .getAsJsonArray("issues")[0].asJsonObject
        val context = RuntimeEnvironment.getApplication()
        // The archive is built from the issue JSON and written to the cache, then unzipped into a
        // separate folder, and that folder is what the data source opens.
        val zip = File(context.cacheDir, "issue.complete").apply { writeBytes(IssueArchive.zip(issue)) }
        val release = File(context.cacheDir, "issue")
        ZipUtils.unzip(zip, release)

        // As ReaderFragment builds it, on the data source MagazineReader.openDownloadedIssue makes.
        val settings = ReaderSettings()
        val source = XmlPdfReaderDataSource(settings).apply { init(context, release.absolutePath) }
        // A fresh ViewModelStore gives a view model tied to no activity; the factory gets a
        // session over this source and the automatic display mode.
        val viewModel = ViewModelProvider(ViewModelStore(),
            ReaderViewModelFactory(ReaderSession(context, source, settings), DisplayMode.AUTO))[ReaderViewModel::class.java]
        // As the fragment does: the configuration at creation, then onViewsReady once its views are in place.
        viewModel.onConfigurationChanged(context.resources.configuration)
        viewModel.onViewsReady()
        // The page is read on a background thread, then set on the main looper: run it until then (10 s at most).
        settle { viewModel.pageLive.value is Page }

        // errorState must hold ProductLoaded; any other state makes the cast throw and fails the
        // test.
        val product = (viewModel.errorState.value as ProductLoaded).product
        assertEquals(issue["title"].asString, product.title)
        assertEquals(issue["pages"].asInt, product.pages.size)
        assertTrue(product.hasArticles)
        // pageNumberLive carries the article list; the expected titles are the issue's articles in
        // order, so their order is checked too.
        val titles = (viewModel.pageNumberLive.value as ArticlesLoaded).articles.map { it.title }
        assertEquals(issue.getAsJsonArray("articles").map { it.asJsonObject["title"].asString }, titles)
        assertEquals(1, (viewModel.pageLive.value as Page).number)
        // Page 3 belongs to the first article only.
        assertEquals(listOf(titles[0]), viewModel.getArticlesForPage(3).map { it.title })
        // Page 3's box opens the article that runs over it.
        var box: Box? = null
        // The data source answers through callbacks: the success callback keeps page 3's single
        // box, the error callback rethrows, and box is read right after the call.
        source.getBoxes(3, { boxes, _ -> box = boxes.single() }, { throw it })
        assertEquals(titles[0], (box as ArticleBox).article.title)
        // The page shows from its ld image, which the archive holds.
        var ld: String? = null
        // The callback gives the image's URI, and its path must name a non-empty file unzipped
        // from the archive.
        source.getResourceLDUri(2, { ld = it.path }, { throw it })
        assertTrue(File(ld!!).length() > 0)
    }
}
