/*
 * Sets up process-wide services once when the app process starts, and forwards each activity pause
 * and resume to Adjust. onCreate first stores the application in the companion. It then configures
 * connectivity monitoring, Didomi consent and Fenteno. Next it builds one OkHttp client that Glide
 * and BigImageViewer share, and prunes and re-saves MagazineReader's download list. It finishes by
 * starting DownloadManager and Batch and registering lifecycle observers. The activity callbacks
 * only fire once this object registers itself at the very end of onCreate.
 */
package com.ldf.elle.view

import android.app.Activity
import android.app.Application
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle

import androidx.lifecycle.ProcessLifecycleOwner

import app.lifecycle.AppLifecycleObserver
import app.network.ConnectivityMonitor
import app.reader.article.FentenoStartListener
import ads.ConsentManager
import ads.MagazineReader
import ads.UserSession
import consent.DidomiReadyCallback
import downloads.DownloadFilter
import image.GlideHolder
import interceptor.RequestInterceptor
import search.SummarySearchPresenterHolder
import settings.InterceptorSettings
import util.filterInPlace

import com.adjust.sdk.Adjust
import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.bumptech.glide.Glide
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.ldf.elle.view.service.download.DownloadManager

import io.didomi.sdk.Didomi
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.Fenteno
import io.fenteno.google.GoogleStore

import okhttp3.OkHttpClient

import java.io.File
import java.io.InputStream
import java.util.HashMap

class ElleApplication: Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Runs only for activities paused after registerActivityLifecycleCallbacks(this) at the end of
     * onCreate.
     */
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else, since reading the lateinit instance unassigned throws
        // UninitializedPropertyAccessException.
        instance = this

        ConnectivityMonitor.app = this
        // A request with several transport types matches a network that has any one of them,
        // cellular or Wi-Fi here.
        ConnectivityMonitor.request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        // Initialize Didomi
        Didomi.getInstance().initialize(
            this,
            ConsentManager.initParams
        )

        // The ready callback is registered after initialize has been given the consent parameters.
        Didomi.getInstance().onReady(DidomiReadyCallback(5, this))

        // The safe call yields a null userId when UserSession has no user.
        val fenteno = Fenteno.Builder(this)
            .apiKey("YOUR_FENTENO_API_KEY")
            .userId(UserSession.user?.let { it.id.toString() })
            .runningMode(PLYRunningMode.Full)
            .readyToOpenDeeplink(true)
            .stores(listOf(GoogleStore()))

        // The builder only holds configuration; build() must run before Fenteno.start below.
        fenteno.build()

        Fenteno.start(FentenoStartListener(9))

        // Inside apply, this is the GlideHolder, so the application context must be named as
        // this@ElleApplication.
        val glideLoader = GlideHolder().apply {
            headers = HashMap(3)

            val glideCore = Glide.get(this@ElleApplication)
            val okHttpClientBuilder = OkHttpClient.Builder()
            val interceptorSettings = InterceptorSettings()
            // The interceptor has to be added before the client is built from the builder.
            okHttpClientBuilder.addInterceptor(RequestInterceptor(3, interceptorSettings))
            // The one client is used both by Glide's URL loader and by BigImageViewer below.
            val client = okHttpClientBuilder.build()

            // Glide loads network images through the app's own HTTP client
            glideCore.registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(client)
            )
            // Taken after the registry replacement, so its requests go through the OkHttp loader.
            requestManager = Glide.with(this@ElleApplication)
            // The gallery's zoomable photos load through the same client.
            BigImageViewer.initialize(GlideImageLoader.with(this@ElleApplication, client))
        }
        // Built only after glideLoader is fully configured by the apply block.
        SummarySearchPresenterHolder.instance = SummarySearchPresenterHolder(17, glideLoader)

        // Inside with, downloadDir, downloads and saveDownloads resolve on MagazineReader.
        with(MagazineReader) {
            val context = this@ElleApplication

            try {
                // Lives under the app's internal files directory.
                downloadDir = File(context.filesDir, "download")

                // mkdirs also creates missing parents, and its boolean result is ignored.
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs()
                }

                // The list is pruned in place and only then persisted by saveDownloads.
                filterInPlace(downloads, DownloadFilter(8))

                saveDownloads()

            } catch (e: Exception) {
                // Any Exception here is only printed, so startup still goes on to
                // DownloadManager.init.
                e.printStackTrace()
            }
        }

        DownloadManager.init(this)

        Batch.start("YOUR_BATCH_API_KEY");
        Batch.setFindMyInstallationEnabled(false);

        // Batch's helper receives activity lifecycle callbacks alongside this class.
        registerActivityLifecycleCallbacks(BatchActivityLifecycleHelper());

        Batch.Push.setSmallIconResourceId(R.drawable.icon_batch);

        // ProcessLifecycleOwner reports the whole process moving to foreground or background, not
        // single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(3, this));
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * The remaining callbacks are required by ActivityLifecycleCallbacks and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }


    companion object {
        /**
         * Set in onCreate, and throws if read before that.
         */
        lateinit var instance: ElleApplication

        /** The running application, in the call form DownloadService uses. */
        fun instance(): ElleApplication = instance
    }

}
