/*
 * Drives the magazine journeys under Robolectric against a local ContentServer on port 8080, which
 * each test instance starts and stop() shuts down. Some tests call MagazineReader directly; others
 * build MainActivity and tap visible texts. The app schedules each download as a JobScheduler job,
 * and runScheduledJob takes that job off the scheduler and runs it by hand in DownloadJobService.
 * printSubscriber signs a reader in through the server's profile endpoints, and it must run before
 * any screen that needs an entitled account is built. UserSession and MagazineReader.downloads are
 * process-wide, so stop() resets them and each test starts signed out with no editions.
 */
package com.ldf.elle.view

import ads.MagazineReader
import ads.UserSession
import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import app.htmlviewer.ZipUtils
import contentserver.IssueArchive
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evdarix.onereader.feature.OneReaderActivity
import com.jaltevo.gauntlet.godownload.FileDownloadListener
import com.jaltevo.gauntlet.godownload.FileDownloadManager
import com.jaltevo.gauntlet.godownload.FileDownloadRequest
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.host.findText
import com.ldf.elle.view.host.settle
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.service.download.DownloadJobService
import com.ldf.elle.view.service.download.DownloadManager
import com.ldf.elle.view.service.download.DownloadUseCase
import com.ldf.elle.view.service.download.EvdarixDownload
import com.ldf.elle.view.ui.MainActivity
import contentserver.ContentServer
import contentserver.MagazineCatalog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowJobService
import org.robolectric.shadow.api.Shadow
import java.net.HttpURLConnection
import java.net.URL

/** J17, J18: the magazine catalogue, the download job, my editions and the reader's licence check, from the content stand-in. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CatalogTest {
    /**
     * A field, so JUnit's fresh instance per test starts a new server on the same port. It must be
     * stopped in stop() before the next test binds that port.
     */
    private val server = ContentServer.start(8080)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        UserSession.setUser(null)   // the session object outlives each test's application
        UserSession.setToken(null)
        // Downloads that a test added, directly or through the job, would otherwise appear in the
        // next test's my-editions list.
        MagazineReader.downloads.clear()
    }

    /**
     * POSTs body to a profile path on the server and adds a bearer header only when token is
     * non-null. It parses the reply as a JSON object. An error status makes inputStream throw,
     * which fails the calling test.
     */
    private fun post(path: String, body: String, token: String?): JsonObject {
        val c = URL("http://localhost:8080/profile/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** A reader who may read: an account of the account stand-in with the print subscription 4100123 attached, signed in. */
    private fun printSubscriber() {
        // Gets a guest token from the app credentials; the registration below needs it as its
        // bearer.
        val guest = post("authenticate", """{"app_id":"gu_android","app_secret":"CLIENT_SECRET_PLACEHOLDER"}""", null)["token"].asString
        val token = post("account/register", """{"email":"claire@example.org","plainPassword":"Kiosque-2024"}""", guest)
            .getAsJsonObject("oauth")["token"].asString
        // The activation reply is the user with the subscription attached; it becomes the session
        // user below.
        val user = post("me/magellan/activate", """{"magellanId":"4100123","lastName":"Martin"}""", token)
        // Both the token and the user are set, so the app's screens see a signed-in reader.
        UserSession.setToken(token)
        UserSession.setUser(Gson().fromJson(user, User::class.java))
    }

    /** Taps the shown view with [text] (or its clickable parent) once it shows. */
    private fun tap(activity: Activity, text: String) {
        // Waits until the text is laid out, since screens fill asynchronously. It then climbs from
        // the text view to the first clickable ancestor, because a label inside a row or button
        // may not take clicks itself.
        settle { findText(activity.window.decorView, text) != null }
        var v: View = findText(activity.window.decorView, text)!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /** Runs the job the app scheduled as the system does once its conditions hold, until it calls jobFinished. */
    private fun runScheduledJob(): Boolean {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // settle polls until the app has scheduled its job. single() then requires exactly one
        // pending job, so a second scheduled download fails the test.
        settle { scheduler.allPendingJobs.isNotEmpty() }
        val job = scheduler.allPendingJobs.single()
        // Cancelled before it is run by hand, so it no longer counts as pending and a later call
        // sees only jobs scheduled after this one.
        scheduler.cancel(job.id)
        val service = Robolectric.buildService(DownloadJobService::class.java).create().get()
        assertEquals(DownloadJobService::class.java.name, job.service.className)
        // Builds JobParameters from the pending job's id, extras and flags plus the current active
        // network, which is what the service receives when the system starts the job.
        service.onStartJob(JobParameters(null, null, job.id, job.extras, job.transientExtras, job.clipData, job.clipGrantFlags,
            false, job.isExpedited, job.isUserInitiated, null, null, app.getSystemService(ConnectivityManager::class.java).activeNetwork))
        settle { Shadow.extract<ShadowJobService>(service).isJobFinished }
        // Read again after settle so the caller can assert that the job ended through jobFinished.
        return Shadow.extract<ShadowJobService>(service).isJobFinished
    }

    @Test
    fun theCatalogListsTheStandInsIssues() {
        // Non-null is asserted: a null result means the catalogue did not load.
        val issues = runBlocking { MagazineReader.loadCatalogIssues() }!!
        val expected = MagazineCatalog.data().getAsJsonArray("issues").map { it.asJsonObject }
        // The catalogue as the app parses it must match the server's issue list in the same order,
        // compared by mid and by number.
        assertEquals(expected.map { it["mid"].asString }, issues.map { it.mid })
        assertEquals(expected.map { it["number"].asString }, issues.map { it.number })
    }

    @Test
    fun aDownloadedIssueShowsInMyEditionsAndDeletingItEmptiesTheList() {
        printSubscriber()
        // Granted before the activity is built, so the finished download can post the notification
        // that is read back below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)   // the user allowed notifications
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the magazine tab shows the catalogue with its download buttons.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.magazine
        tap(main, "Télécharger")
        // The tap schedules the download job. Running the job downloads and unpacks the issue, and
        // it must end with jobFinished.
        assertTrue(runScheduledJob())
        // single(): exactly one notification must have been posted, the completion one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Téléchargement terminé", notification.extras.getString(Notification.EXTRA_TITLE))

        tap(main, "Mes éditions")
        // Waits until the Lire text found is the read button itself, which means the downloaded
        // edition's row has been bound.
        settle { findText(main.window.decorView, "Lire")?.id == R.id.btn_read }
        assertEquals(EvdarixDownload.State.DOWNLOADED, MagazineReader.downloads.single().state)
        // Deleting must both show the empty-list text and drop the entry from
        // MagazineReader.downloads.
        main.findViewById<View>(R.id.btn_delete).performClick()
        settle { findText(main.window.decorView, "Aucun numéro téléchargé") != null }
        assertNotNull(findText(main.window.decorView, "Aucun numéro téléchargé"))
        assertTrue(MagazineReader.downloads.isEmpty())
    }

    @Test
    fun aDownloadTheServerRefusesEndsItsJobThroughOnError() {
        val issue = runBlocking { MagazineReader.loadCatalogIssues() }!!.first()
        // Constructing the use case is enough to schedule the job that runScheduledJob picks up.
        DownloadUseCase(issue, "expired")   // a ticket the stand-in does not know: its download answers 404
        assertTrue(runScheduledJob())
        // A refused download must still finish its job, leave no operation in DownloadManager and
        // list nothing.
        assertTrue(DownloadManager.operations.isEmpty())
        assertTrue(MagazineReader.downloads.isEmpty())
    }

    @Test
    fun downloadsAfterARefusedOneStillRunOneAtATime() {
        val issue = runBlocking { MagazineReader.loadCatalogIssues() }!!.first()
        DownloadUseCase(issue, "expired")   // its download answers 404 and ends through onError
        // The refused download runs first, so the rest of the test checks the queue's state after
        // an error.
        assertTrue(runScheduledJob())

        val listener = object : FileDownloadListener {
            override fun onError(request: FileDownloadRequest, error: Throwable) {}
            override fun onComplete(request: FileDownloadRequest) {}
            override fun onProgress(request: FileDownloadRequest, progress: Int) {}
            override fun onCanceled(request: FileDownloadRequest) {}
        }
        val first = FileDownloadRequest("http://localhost:8080/access/first/download.complete", java.io.File(app.cacheDir, "first"), 1000L, 1)
        val second = FileDownloadRequest("http://localhost:8080/access/second/download.complete", java.io.File(app.cacheDir, "second"), 1000L, 2)
        FileDownloadManager.enqueue(first, listener)
        FileDownloadManager.enqueue(second, listener)
        // Snapshot of the waiting queue taken right after both enqueues and before the cancels
        // empty it. With one download running at a time, first has already left the queue and only
        // second waits.
        val waiting = FileDownloadManager.taskQueue.map { it.request }
        // Both requests are cancelled so neither keeps running into later tests.
        FileDownloadManager.cancel(second.url)
        FileDownloadManager.cancel(first.url)
        assertEquals(listOf(second), waiting)   // the app downloads one issue at a time
    }

    @Test
    fun aDownloadThatIsNoArchiveEndsItsJobThroughOnError() {
        // The download address answers an image instead of the issue's archive: it does not unpack.
        val config = FirebaseRemoteConfig.getInstance()
        RemoteConfig.getEvdarixDownloadUrl()   // the app's defaults are loaded before they are copied
        // Every current value is copied as a string, so the exact defaults can be restored in
        // finally.
        val defaults: Map<String, Any> = config.all.mapValues { it.value.asString() }
        // Overrides only the download address, pointing it at one that serves an image for the
        // issue's MID. The new map replaces the whole previous set of defaults.
        config.setDefaultsAsync(defaults + ("evdarix_download_url" to "http://localhost:8080/cdn/{MID}.png"))
        try {
            val issue = runBlocking { MagazineReader.loadCatalogIssues() }!!.first()
            DownloadUseCase(issue, "ticket")
            assertTrue(runScheduledJob())
            assertTrue(DownloadManager.operations.isEmpty())
            assertTrue(MagazineReader.downloads.isEmpty())   // not listed as a readable issue
        } finally {
            // Restored even when an assertion fails, because the FirebaseRemoteConfig instance is
            // shared with later tests.
            config.setDefaultsAsync(defaults)
        }
    }

    @Test
    fun readStopsAtTheLicenceChecksRefusal() {
        // An issue already downloaded (as the download job leaves it: unpacked, first in the list).
        val issue = runBlocking { MagazineReader.loadCatalogIssues() }!!.first()
        // Built directly in the DOWNLOADED state, so the download job is skipped.
        val download = EvdarixDownload(issue, "ticket", System.currentTimeMillis(), EvdarixDownload.State.DOWNLOADED)
        // The archive is made from the server's first issue, the same one as issue, and unpacked
        // into download.localFile, where a downloaded edition keeps its files.
        val zip = java.io.File(app.cacheDir, "issue.complete").apply { writeBytes(IssueArchive.zip(MagazineCatalog.data().getAsJsonArray("issues")[0].asJsonObject)) }
        ZipUtils.unzip(zip, download.localFile)
        // Added before MainActivity is built, so my editions lists it.
        MagazineReader.downloads.add(0, download)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.magazine
        tap(main, "Mes éditions")
        tap(main, "Lire")

        // The Lire tap recorded an intent for the reader. Building the activity from that intent
        // runs its licence check, which shows the refusal dialog.
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("API key is missing in your manifest. Please contact support (support@reader.example).",
            refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(reader.supportFragmentManager.findFragmentById(R.id.container))   // no reader page behind the refusal
        // Confirming the refusal must close the reader. Idling the main looper lets the work
        // posted by the click run.
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.isFinishing)
    }
}
