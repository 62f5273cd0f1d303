/*
 * Runs a deferred action picked by kind, casting value to what that kind needs: kind 0 treats it
 * as a SearchFragment and handles a search submission, and any other kind treats it as a nullable
 * MainActivity and opens the app's store page. On submission, the trimmed text is first matched
 * against command strings that change stored preferences or share the consent string, each
 * followed by a toast. Any other text resets paging and the result list and launches a new feed
 * load on the view model's scope.
 */
package app.search2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.analytics.AtInternetEvent
import app.feed.FeedLoadCoroutine
import app.view.CompatApi
import app.util.getTrimmedText
import app.util.getApplicationInstance
import app.util.showToastText
import ads.AdCollectionPrefs
import android.preference.PreferenceManager
import com.ldf.elle.view.ui.MainActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SearchActionHandler(
    private val kind: Int,
    private val value: Any?
) : () -> Unit {
    override fun invoke() {
        when (this.kind) {
            0 -> {
                // A value of another type throws ClassCastException here; SearchFragment builds
                // this handler with itself as the value.
                val fragment = this.value as SearchFragment

                val query = fragment.binding.search.getTrimmedText()
                // An empty query only shows a minimum-length toast and leaves focus, keyboard and
                // results untouched.
                if (query.length > 0) {
                    val activity = fragment.activity
                    if (activity != null) {
                        CompatApi.hideKeyboard(activity)
                    }
                    fragment.binding.search.clearFocus()

                    val prefs = AdCollectionPrefs.prefs
                    // Commands are matched case-insensitively, so "CMIMEDIA=Abc" stores "abc",
                    // because the value after the prefix is taken from the lowercased text.
                    val normalizedQuery = query.trim().lowercase()
                    val eventBus: EventBus
                    val event: AtInternetEvent

                    // Some search texts act as debug commands instead of a search
                    if (normalizedQuery == "cmimedia=0") {
                        prefs.edit().putString("BACKDOOR_ADS", null).apply()
                    } else if (normalizedQuery.startsWith("cmimedia=")) {
                        val value = normalizedQuery.substringAfter("cmimedia=")
                        prefs.edit().putString("BACKDOOR_ADS", value).apply()
                    } else if (normalizedQuery == "atinternet=on") {
                        // The flag is written and an AtInternetEvent posted only when the state
                        // actually changes, so entering "atinternet=on" twice posts a single
                        // event.
                        if (!prefs.getBoolean("BACKDOOR_AT_INTERNET", false)) {
                            prefs.edit().putBoolean("BACKDOOR_AT_INTERNET", true).apply()
                            eventBus = EventBus.getDefault()
                            event = AtInternetEvent(true)
                            eventBus.post(event)
                        }
                    } else if (normalizedQuery == "atinternet=off") {
                        if (prefs.getBoolean("BACKDOOR_AT_INTERNET", false)) {
                            prefs.edit().putBoolean("BACKDOOR_AT_INTERNET", false).apply()
                            eventBus = EventBus.getDefault()
                            event = AtInternetEvent(false)
                            eventBus.post(event)
                        }
                    } else if (normalizedQuery == "adcollection=on") {
                        // The current state comes from AdCollectionPrefs.isAdCollectionEnabled
                        // rather than from the key itself, and the key is written only when that
                        // check disagrees with the request.
                        if (!AdCollectionPrefs.isAdCollectionEnabled()) {
                            prefs.edit().putBoolean("BACKDOOR_AD_COLLECTION", true).apply()
                        }
                    } else if (normalizedQuery == "adcollection=off") {
                        if (AdCollectionPrefs.isAdCollectionEnabled()) {
                            prefs.edit().putBoolean("BACKDOOR_AD_COLLECTION", false).apply()
                        }
                    } else if (normalizedQuery == "debug=consentstring") {
                        // Shares the stored IABTCF_TCString value as plain text through the system
                        // chooser; if the key is absent, the extra is null.
                        val intent = Intent()
                        intent.setAction("android.intent.action.SEND")
                        intent.putExtra(
                            "android.intent.extra.TEXT",
                            PreferenceManager.getDefaultSharedPreferences(getApplicationInstance()).getString("IABTCF_TCString", null)
                        )
                        intent.setType("text/plain")
                        val chooser = Intent.createChooser(intent, null)
                        chooser.setFlags(268435456)
                        getApplicationInstance().startActivity(chooser, null)
                    } else {
                        val searchViewModel = fragment.viewModel
                        // Resets in order: the view model page index and loading state, then the
                        // scroll listener counters so it treats the list as fresh, then the
                        // results section and adapter, and only then launches the first load.
                        searchViewModel.pageIndex = 0
                        searchViewModel.liveData.setValue(ArticleListLoading)
                        val endlessScrollListener = fragment.endlessRecyclerOnScrollListener
                        endlessScrollListener.currentPage = 0
                        endlessScrollListener.hasMore = true
                        endlessScrollListener.previousTotal = 0
                        endlessScrollListener.loadPage(0)
                        fragment.resultsSection.clear()
                        fragment.adapter.notifyAdapterDataSetChanged()
                        val queryText = fragment.binding.search.getTrimmedText()
                        val scope = searchViewModel.viewModelScope
                        val dispatcherValue = Dispatchers.Main
                        scope.launch(
                            dispatcherValue,
                            CoroutineStart.DEFAULT,
                            FeedLoadCoroutine(searchViewModel, queryText, null, 1)
                        )
                        // Returning here keeps a real search from showing the command toast below.
                        return
                    }
                    // Reached only after a command branch; the toast echoes the raw query even
                    // when a command's condition made no change.
                    val context = fragment.context
                    if (context != null) {
                        context.showToastText("[BACKDOOR] " + query)
                    }
                } else {
                    val context = fragment.context
                    if (context != null) {
                        context.showToastText("Mimimum 1 caractère")
                    }
                }
            }
            else -> {
                // A null value makes this branch do nothing.
                val mainActivity = this.value as MainActivity?
                if (mainActivity != null) {
                    // The market URI is tried first; if no app handles it, startActivity throws
                    // ActivityNotFoundException and the web store page is opened instead, so
                    // package x.y gives play.google.com/store/apps/details?id=x.y.
                    val uri = Uri.parse("market://details?id=" + mainActivity.packageName)
                    val intent = Intent("android.intent.action.VIEW", uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    try {
                        mainActivity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        mainActivity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.packageName)
                            )
                        )
                    }
                }
            }
        }
    }
}
