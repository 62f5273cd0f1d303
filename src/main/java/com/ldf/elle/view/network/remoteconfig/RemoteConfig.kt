/*
 * Wraps Firebase Remote Config for the app, loading bundled defaults, fetching and activating
 * server values, and turning two JSON parameters into cached Config and Versioning objects. The
 * fetch(Long) path does more than the plain fetch: once the fetch completes it activates,
 * downloads the article webview template into shared preferences and starts background refreshes
 * of codes, vouchers, members, bookmarks and astro data. Accessors such as get() and getApiPath()
 * read the parsed Config, which is parsed from whatever values are active on the first call and
 * reused from then on. The template and first-start flags live in the default shared preferences.
 */
package com.ldf.elle.view.network.remoteconfig

import android.app.Activity

import android.preference.PreferenceManager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.ldf.elle.view.ElleApplication
import com.ldf.elle.view.R
import com.ldf.elle.view.network.remoteconfig.model.Config
import com.ldf.elle.view.network.remoteconfig.model.Versioning

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.util.BackgroundRunner
import app.util.getApplicationInstance

import ads.AstroManager
import ads.BookmarkManager
import ads.UserSession

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

object RemoteConfig {

    private const val RC_FIRST_START = "RC_FIRST_START"
    private const val RC_TEMPLATE_WEBVIEW = "RC_TEMPLATE_WEBVIEW"

    /**
     * Lazily parsed caches; nothing in this object clears them, so reset() or a later activation
     * does not change what get() and getVersioning() return.
     */
    private var versioning: Versioning? = null
    private var config: Config? = null

    /*
    * ****************************************************************************************
    * Members
    ******************************************************************************************
    */
    private const val REMOTE_CONFIG_VERSIONING = "versioning_android"
    private const val REMOTE_CONFIG_NAME = "config"

    /**
     * One hour in seconds: 60 * 60 * 1 = 3600.
     */
    private const val FETCH_INTERVAL = (60 * 60 * 1).toLong()

    /*
    * ****************************************************************************************
    * Settings
    ******************************************************************************************
    */
    // Registers the bundled default values
    init {
        // Runs on the first access to the object, so remote values read before any fetch resolve
        // to the bundled defaults.
        FirebaseRemoteConfig.getInstance()
            .apply {
                setDefaultsAsync(R.xml.remote_config_defaults)
            }
    }

    /**
     * Registering the listener with the activity ties it to that activity's lifecycle, so it is
     * dropped when the activity stops; the task's Boolean result reports whether newly fetched
     * values were activated.
     */
    fun fetchAndActivate(activity: Activity, listener: OnCompleteListener<Boolean>): Task<Boolean> {
        return FirebaseRemoteConfig.getInstance()
            .fetchAndActivate()
            .addOnCompleteListener(activity, listener)
    }

    // Downloads the article webview template named in the config and stores it
    fun fetchHTML() = BackgroundRunner.run {

        // Null when the config, its templates, the android map or the url_webview_article key is
        // missing, and then nothing is downloaded.
        val urlTemplate =
            get()?.templates?.android?.get("url_webview_article")

        if (urlTemplate != null) {
            var textTemplate: String? = null
            try {
                val url = URL(urlTemplate)
                val reader = BufferedReader(InputStreamReader(url.openStream()))
                val buffer = StringBuffer()
                // Lines are appended with no separator, so line breaks in the downloaded template
                // are not kept.
                reader.forEachLine {
                    buffer.append(it)
                }
                reader.close()
                textTemplate = buffer.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failed download leaves textTemplate null, and the stored template stays as it was.
            if (textTemplate != null) setTemplateWebView(textTemplate)
        }
    }

    // Activates the fetched values and refreshes the data that depends on them
    private fun fetchLambda1(it: Task<Void>) {
        // The steps below run once activate() has completed.
        FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener { _ ->
        fetchHTML()
        // A signed-in user gets voucher, members and code updates unless either UserManager check
        // is true, in which case none of the three run; without a user only the code is updated.
        if (UserSession.user != null) {
            BackgroundRunner.run {

                if (!(UserManager.isVisionProUser() || UserManager.isXboxUser())) {
                    ApiConfig.updateVoucher()
                    ApiConfig.updateMembers()
                    ApiConfig.updateCode()
                }
            }
        } else {
            BackgroundRunner.run {
                ApiConfig.updateCode()
            }
        }
        // Bookmark sync runs on BookmarkManager's own scope, with false as its argument.
        BookmarkManager.scope.launch {
            BookmarkManager.syncBookmarks(false)
        }
        // A new scope on each call; failures in AstroManager.refreshAstro() are printed rather than
        // propagated.
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() })
            .launch {
                AstroManager.refreshAstro()
            }
        }
    }

    /*
    * ****************************************************************************************
    * Methods
    ******************************************************************************************
    */
    fun fetch(): Task<Void> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig
            .fetch()
            .addOnCompleteListener(::fetchLambda0)
    }

    /**
     * Values fetched less than minimumFetchIntervalInSeconds ago are served from the library's
     * cache; for example, 0 requests fresh values on every call.
     */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> {
        return FirebaseRemoteConfig.getInstance()
            .fetch(minimumFetchIntervalInSeconds)
            .addOnCompleteListener(::fetchLambda1)
    }

    /**
     * Clears the library's stored values and settings; the parsed objects cached here stay as they
     * were.
     */
    fun reset(): Task<Void> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.reset()
    }

    /**
     * Null until setTemplateWebView has stored a template.
     */
    fun getTemplateWebView(): String? {
        val prefs = PreferenceManager
            .getDefaultSharedPreferences(getApplicationInstance())
        return prefs.getString(RC_TEMPLATE_WEBVIEW, null)
    }

    /**
     * apply() writes in the background; a null value removes the key.
     */
    fun setTemplateWebView(value: String?) {
        val prefs = PreferenceManager
            .getDefaultSharedPreferences(getApplicationInstance())
        val editor = prefs.edit()
        editor.putString(RC_TEMPLATE_WEBVIEW, value)  // Storing string
        editor.apply()
    }

    /**
     * Reports true until setFirstStart(false) has been stored.
     */
    fun isFirstStart(): Boolean {

        val prefs = PreferenceManager
            .getDefaultSharedPreferences(getApplicationInstance())

        return prefs.getBoolean(RC_FIRST_START, true)
    }

    fun setFirstStart(value: Boolean) {

        val prefs = PreferenceManager
            .getDefaultSharedPreferences(getApplicationInstance())
        val editor = prefs.edit()
        editor.putBoolean(RC_FIRST_START, value)  // Storing boolean
        editor.apply()

    }

    /*
    * ****************************************************************************************
    * Methods: Data
    ******************************************************************************************
    */
    fun getVersioning(): Versioning? {

        // Once parsed, the same object is returned for the rest of the process; if parsing yields
        // null, the next call reads and parses again.
        if (versioning != null) {
            return versioning
        }

        val gson = Gson()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val json = remoteConfig.getValue(REMOTE_CONFIG_VERSIONING).asString()
        versioning = gson.fromJson(json, Versioning::class.java)
        return versioning
    }

    fun get(): Config? {

        if (config != null) {
            return config
        }

        val gson = Gson()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val json = remoteConfig.getValue(REMOTE_CONFIG_NAME).asString()
        config = gson.fromJson(json, Config::class.java)
        return config
    }

    /**
     * Removes one trailing slash, so "v2/items/" becomes "v2/items"; null when the config or key
     * is missing.
     */
    fun getApiPath(path: String): String? {
        return get()?.apiPaths?.get(path)
            ?.removeSuffix("/")
    }

    /** Address that NetworkManager.hasInternetAccess() asks for an empty 204 (remote-config key connectivity_check_url). */
    fun getConnectivityCheckUrl(): String = FirebaseRemoteConfig.getInstance().getString("connectivity_check_url")

    /** Issue download address, "{MID}" standing for the ticket (remote-config key evdarix_download_url). */
    fun getEvdarixDownloadUrl(): String = FirebaseRemoteConfig.getInstance().getString("evdarix_download_url")

    /*
    * ****************************************************************************************
    * Callbacks
    ******************************************************************************************
    */
    private fun fetchLambda0(it: Task<Void>) {
        // The fetch result is ignored and whatever was fetched is activated.
        FirebaseRemoteConfig.getInstance().activate()
    }
}
