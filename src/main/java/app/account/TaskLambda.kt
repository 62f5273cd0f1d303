package app.account

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.a1_2
import androidx.lifecycle.b_2
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import com.ldf.elle.view.network.model.response.LoginResponse
import com.ldf.elle.view.ui.astro.AstroActivity
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import com.ldf.elle.view.ui.splash.SplashActivity
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.tts.TTSForegroundService
import app.feed.ArticleItem2
import app.feed.IndicatorRunnable
import app.articles.ArticlePagerFragment
import io.fenteno.ext.Fenteno
import app.auth.ChangePasswordFragment
import app.auth.DeleteAccountFragment
import app.auth.EditProfileFragment
import app.auth.ResetPasswordFragment
import app.article.pager.ArticlePagerFragment as PagerFragment
import app.store.SettingsStore
import ui.picker.FormInputView
import app.util.ScopeUtils
import app.catalog.FullCatalogFragment
import app.catalog.MyCatalogFragment
import app.reader.article2.ReaderFragment
import ui.onboarding.PremiumNewsletterFragment
import app.bridge.DelegateHolder
import app.coroutine.DataFlow
import app.network.NetworkManager
import api.NetworkApiClient
import app.util.openUrl
import ads.AdManager
import ads.AstroManager
import ads.BookmarkManager
import ads.MoreSuggestions
import app.reader.article.CoroutineLauncher
import app.data.LockHolder
import ads.UserSession
import app.reader.pager.EndlessPagerFragment
import app.reader.pager.EndlessScrollListener
import app.reader.pager.PageLoadCallback
import app.purchase.LoginCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull

/**
 * Suspend-lambda bodies for several screens; [index] selects the body that runs
 * and [receiver] is the object it works on.
 */
class TaskLambda(
    val index: Int,
    var receiver: Any?
) : suspend (CoroutineScope) -> Any? {

    /** The launch form: the receiver, the completion of a suspend lambda, then the body's index. */
    constructor(receiver: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?, index: Int) : this(index, receiver)
    /**
     * Every branch ends by returning Unit, except 10 and 13, which return the value they read.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (index) {

            0 -> {
                val acc = receiver as AccountFragment
                // Only the first subscription's product id goes into the link. An empty list
                // throws before any activity is started.
                val plySubscription = Fenteno.userSubscriptions()[0]
                try {
                    // ACTION_VIEW can find no handler. In that case the catch opens the same
                    // subscription link in a browser instead.
                    acc.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")))
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                    // A detached fragment has no context, so the browser fallback is then skipped
                    // without showing anything.
                    acc.context?.let {
                        it.openUrl("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")
                    }
                }
            }

            1 -> {
                // After 3 s the splash stops waiting, records the ad mode as a timeout, and opens
                // the main screen.
                delay(3000L)
                AdManager.adMode = "start_timeout"
                val splash = receiver as SplashActivity
                splash.openMain(false)
            }

            3 -> {
                val fragment = receiver as ChangePasswordFragment
                // The request completes before the UI update is scheduled with its response.
                val response = NetworkApiClient.instance.changePassword(
                    fragment.binding.currentPasswordInput.value(),
                    fragment.binding.newPasswordInput.value()
                )
                ScopeUtils.runScoped(b_2(fragment, response, null, 5))
            }

            4 -> {
                val response = NetworkApiClient.instance.deleteAccount()
                val fragment = receiver as DeleteAccountFragment
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 4))
            }

            5 -> {
                val fragment = receiver as EditProfileFragment
                val response = NetworkApiClient.instance.patchMe(
                    PatchMeBundle(
                        fragment.binding.firstNameInput.value(),
                        fragment.binding.lastNameInput.value(),
                        if (fragment.binding.firstGenderOption.isChecked) 0
                        else if (fragment.binding.secondGenderOption.isChecked) 1
                        else 2,
                        fragment.binding.birthdateInput.value(),
                        fragment.binding.phoneInput.value(),
                        fragment.binding.emailInput.value(),
                        fragment.binding.addressInput.value(),
                    )
                )
                ScopeUtils.runScoped(a1_2(2, fragment, response, null, null))
            }

            6 -> {
                val fragment = receiver as ResetPasswordFragment
                val response = NetworkApiClient.instance.resetPassword(fragment.binding.emailInput.value())
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 5))
            }

            7 -> {
                val fragment = receiver as ArticlePagerFragment
                delay(2500L)
                // The fragment can be removed during the 2.5 s wait, so the view is touched only
                // while the fragment is still added.
                if (fragment.isAdded) {
                    // The indicator fades to fully transparent over 1 s, drawn on a hardware layer
                    // for the duration of the animation.
                    fragment.binding.consLayHideItems.animate().alpha(0f).setDuration(1000L)
                        .withStartAction(IndicatorRunnable(fragment, 0))
                        .withEndAction(IndicatorRunnable(fragment, 1))
                        .withLayer().start()
                }
            }

            8 -> {
                val fragment = receiver as PagerFragment
                // A missing article sends -1 as the id. A null result leaves the screen unchanged.
                val list = MoreSuggestions.getShuffledMores(fragment.article?.coid ?: -1)
                if (list != null) {
                    ScopeUtils.runScoped(UiUpdateLambda(fragment, list, null, 10))
                }
            }

            9 -> {
                val astroValues = AstroManager.refreshAstro()
                val activity = receiver as AstroActivity
                ScopeUtils.runScoped(UiUpdateLambda(activity, astroValues, null, 14))
            }

            10 -> {
                val store = receiver as SettingsStore
                // Only the first emission is read. An empty store or no emission gives an empty
                // map.
                return store.dataStore.data.firstOrNull()?.asMap() ?: emptyMap<Any, Any>()
            }

            11 -> {
                // The short wait comes before the focus check. The keyboard is requested only when
                // some view in the activity holds focus.
                delay(50L)
                val view = receiver as FormInputView
                val activity: Activity = view.context as Activity
                if (activity.currentFocus != null) {
                    val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(activity.currentFocus, 0)
                }
            }

            12 -> {
                val fragment = receiver as PremiumNewsletterFragment
                val response = NetworkApiClient.instance.patchMe(
                    PatchMeBundle(
                        converan = hashMapOf(
                            "45" to fragment.binding.newsletter45Check.isChecked,
                            "112" to fragment.binding.newsletter112Check.isChecked,
                            "64" to fragment.binding.newsletter64Check.isChecked,
                        )
                    )
                )
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 22))
            }

            13 -> {
                return (receiver as DataFlow).source.load()
            }

            14 -> {
                val response = NetworkApiClient.instance.fetchEvdarixCatalog(listOf("6bae177c-6754-48bd-97ff-46bdaf3bdf6e"), 52)
                val fragment = receiver as FullCatalogFragment
                ScopeUtils.runScoped(UiUpdateLambda(fragment, response, null, 23))
            }

            15 -> {
                val fragment = receiver as MyCatalogFragment
                val lock = fragment.refreshLock
                lock.acquire()
                // reloadData runs between acquire and release of the fragment's own refreshLock.
                fragment.reloadData()
                lock.release()
            }

            16 -> {
                val article = (receiver as ArticleItem2).article
                // Items without an article are not saved.
                if (article != null) {
                    BookmarkManager.saveArticle(article)
                }
            }

            17 -> {
                val fragment = receiver as EndlessPagerFragment
                val pagerAdapter = fragment.pagerAdapter
                // The page listener is attached before page 0 is requested, so that first load
                // happens with the listener in place.
                fragment.binding.viewPager.addPageListener(EndlessScrollListener(fragment, pagerAdapter, 0))
                BookmarkManager.loadPage(0, PageLoadCallback(fragment, 0))
            }

            18 -> {
                val fragment = receiver as ReaderFragment
                val readerSession = fragment.getReaderSession()
                if (readerSession != null) {
                    DelegateHolder(26, readerSession).show(fragment.parentFragmentManager)
                }
                // started is set whether or not a reader session exists.
                fragment.started = true
            }

            19 -> {
                val activity = receiver as OneReaderActivity
                val readerSession = activity.getReaderSession()
                if (readerSession != null) {
                    DelegateHolder(26, readerSession).show(activity.supportFragmentManager)
                }
            }

            20 -> {
                val activity = receiver as SettingsActivity
                val plySubscription = Fenteno.userSubscriptions()[0]
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")))
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                    activity.openUrl("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")
                }
            }

            21 -> {
                val fragment = receiver as BaseArticleFragment
                // collectLatest keeps this branch suspended while the flow is active. A new value
                // cancels the handling of the previous one.
                TTSForegroundService.h.collectLatest(UiUpdateLambda(fragment, null, 29))
            }

            22 -> {
                // All callers of this branch share LockHolder.lock around the supplied function.
                LockHolder.lock.acquire()
                @Suppress("UNCHECKED_CAST")
                (receiver as () -> Unit).invoke()
                LockHolder.lock.release()
            }

            23 -> {
                // The anonymous login happens only when the network is available. Otherwise no
                // session is set.
                if (NetworkManager.isAvailable()) {
                    val fentenoUserId = Fenteno.getAnonymousUserId()
                    UserSession.setAnonymousUser(
                        NetworkApiClient.instance.loginAnonymous(fentenoUserId, "anonymous")
                    )
                }
            }

            else -> {
                // The bookmark refresh starts before the user is logged in with Fenteno.
                BookmarkManager.refresh(false)
                val response = receiver as LoginResponse
                // A missing user or missing id turns into the text "null", because toString is
                // called on a nullable value.
                Fenteno.userLogin((response.user?.id).toString(), LoginCallback(9))
            }
        }
        return Unit
    }
}
