/*
 * Turns a link into navigation. handleDeepLink sorts it by scheme and prefix into three routes:
 * openAppLink for the app scheme, openArticle for site article links, and the browser for other
 * web links. openAppLink picks a screen class per host and returns early for downloaded issues,
 * article ids and tab switches. Otherwise it adds the extras each screen expects and starts it.
 * openArticle passes its result to the pager through a static field that is set just before the
 * pager starts.
 */
package ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import api.ApiRequestLambda
import api.ArticleLambda
import api.NetworkApiClient
import app.util.openUrl
import app.util.showToastText
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.astro.AstroActivity
import com.ldf.elle.view.ui.menu.mylist.MyListActivity
import com.ldf.elle.view.ui.menu.promo.PromoActivity
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import com.ldf.elle.view.ui.player.PlayerActivity
import com.ldf.elle.view.ui.rubric.RubricActivity
import com.ldf.elle.view.ui.webview.WebViewActivity
import events.RubricEvent
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Routes links that reach the app (a new intent's data, a link tapped in a web view, a push, a
 * menu row) to the screen that serves them:
 * - the app's scheme `elle://HOST/REST`: `home`/`alaune` and `kiosque`/`open_magazine` (the home
 *   and magazine tabs; `open_magazine/MID` opens that downloaded issue), `article/ID`, `list/PATH`
 *   (rubric screen), `monhoroscope[/SIGN]`, `mesarticles`, `bonsplan` (promos), `mesparametres`
 *   (settings), `iframe/URL` and `webapp/URL` (web page screen), `laplayer/URL` (video player);
 *   other hosts have no screen and are ignored;
 * - the site's article links ([SITE]…, not its /pages/): the article loaded by its url (ApiRequestLambda kind 0);
 * - any other web link: the browser.
 */
object DeepLinkRouter {

    /** The web site whose links are articles; ApiRequestLambda kind 0 strips it from the url. */
    const val SITE = "https://www.magazine.example/"
    const val SCHEME = "elle"

    @JvmStatic
    fun handleDeepLink(activity: Activity, uri: Uri) {
        val link = uri.toString()
        when {
            uri.scheme == SCHEME -> openAppLink(activity, uri.host.orEmpty(), link.substringAfter("://").substringAfter('/', ""))
            (link.startsWith(SITE) || link.startsWith(SITE.replace("https:", "http:"))) && uri.path?.startsWith("/pages/") != true ->
                openArticle(activity) { ApiRequestLambda(link.replaceFirst("http:", "https:"), 0).invoke() }
            // Reached by site /pages/ links and by every other http or https link; links with any
            // other scheme match no branch and are dropped.
            uri.scheme == "http" || uri.scheme == "https" -> try {
                activity.openUrl(link)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private fun openAppLink(activity: Activity, host: String, rest: String) {
        // Three hosts return from inside this when. A downloaded issue opens directly,
        // article/123/slug loads article 123, and a non-numeric article id does nothing. An
        // open_magazine id that is not among the downloads falls back to the main screen.
        val screen: Class<*>? = when (host) {
            "home", "alaune", "kiosque" -> MainActivity::class.java
            "open_magazine" -> MagazineReader.downloads.find { it.issueMID == rest }
                ?.let { return MagazineReader.openDownloadedIssue(activity, it) } ?: MainActivity::class.java
            "article" -> return rest.substringBefore('/').toIntOrNull()?.let { id ->
                openArticle(activity) { ArticleLambda(id, 0).invoke() }
            } ?: Unit
            "list" -> RubricActivity::class.java
            "monhoroscope" -> AstroActivity::class.java
            "mesarticles" -> MyListActivity::class.java
            "bonsplan" -> PromoActivity::class.java
            "mesparametres" -> SettingsActivity::class.java
            "iframe", "webapp" -> WebViewActivity::class.java
            "laplayer" -> PlayerActivity::class.java
            else -> null
        }
        // When the current activity is already the main screen, main-screen hosts (including an
        // issue that is not downloaded) only switch its bottom tab and start nothing. Hosts
        // without a screen also stop here.
        if (screen == null || (screen == MainActivity::class.java && activity is MainActivity && openTab(activity, host))) return
        val intent = Intent(activity, screen)
        // Main-screen intents carry the bare host as data and bring an existing instance to the
        // front. A list path matching no remote-config rubric, or an empty rest for the web and
        // player hosts, returns without starting anything. An unknown sign still opens the
        // horoscope screen, only without ASTRO_ITEM_KEY.
        when (host) {
            "home", "alaune", "kiosque", "open_magazine" ->
                intent.setData(Uri.parse("$SCHEME://$host")).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            "list" -> intent.putExtra("RUBRIC_KEY", RemoteConfig.get()?.rubrics?.find { it.path == rest } ?: return)
            "monhoroscope" -> AstroManager.findSign(Uri.decode(rest))?.let { intent.putExtra("ASTRO_ITEM_KEY", it) }
            "bonsplan" -> intent.putExtra("EXTRA_PATH", "bon-plan").putExtra("EXTRA_TITLE", activity.getString(R.string.menu_promo))
            "iframe", "webapp", "laplayer" -> intent.putExtra("EXTRA_URL", rest.ifEmpty { return })
        }
        activity.startActivity(intent)
    }

    /** The rubric [path] on the home tab (HomeFragment takes the sticky RubricEvent when it starts). */
    @JvmStatic
    fun openRubric(activity: Activity, path: String) {
        // Posted as sticky before navigating, so the home tab still receives the event if it
        // subscribes only after the intent brings it up.
        EventBus.getDefault().postSticky(RubricEvent(path))
        handleDeepLink(activity, Uri.parse("$SCHEME://home"))
    }

    /** The home and magazine tabs of the main screen; false when [host] names no tab. */
    private fun openTab(activity: MainActivity, host: String): Boolean {
        activity.binding.navView.selectedItemId = if (host == "kiosque" || host == "open_magazine") R.id.magazine else R.id.home
        return true
    }

    /** Loads the article off the main thread, then shows it alone in the article pager. */
    private fun openArticle(activity: Activity, load: suspend () -> Any?) {
        CoroutineScope(Dispatchers.Main).launch {
            // Any exception thrown by the loader becomes null. A null result, a failed HTTP
            // response, a null body or a body that is not an Article all end in the generic error
            // toast.
            val response = withContext(Dispatchers.IO) { runCatching { load() }.getOrNull() } as Response<*>?
            val article = response?.takeIf { it.isSuccessful }?.body() as? Article
            if (article == null) {
                activity.showToastText(activity.getString(R.string.generic_error))
                return@launch
            }
            // The pager reads its articles from this static field, so it is set before the start;
            // the article's rubric is passed as the parent.
            ArticlePagerActivity.pendingArticles = listOf(article)
            activity.startActivity(Intent(activity, ArticlePagerActivity::class.java).putExtra("PARENT_RUBRIC", article.rubric))
        }
    }

    /** The newsletters the user can subscribe to (ResumableContinuation re-enters it). */
    suspend fun fetchNewsletters(): Any? = NetworkApiClient.instance.fetchNewsletters()
}
