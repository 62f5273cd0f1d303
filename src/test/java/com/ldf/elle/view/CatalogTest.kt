package com.ldf.elle.view

import ads.MagazineReader
import com.ldf.elle.view.host.HostRunner
import contentserver.ContentServer
import contentserver.MagazineCatalog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** J17: the magazine catalogue, as the catalogue page loads it, from the content stand-in. */
@RunWith(HostRunner::class)
class CatalogTest {
    private val server = ContentServer.start(8080)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theCatalogListsTheStandInsIssues() {
        val issues = runBlocking { MagazineReader.loadCatalogIssues() }!!
        val expected = MagazineCatalog.data().getAsJsonArray("issues").map { it.asJsonObject }
        assertEquals(expected.map { it["mid"].asString }, issues.map { it.mid })
        assertEquals(expected.map { it["number"].asString }, issues.map { it.number })
    }
}
