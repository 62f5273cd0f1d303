package app.account

import android.os.RemoteException
import android.widget.Toast
import app.util.showToast
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.qd0
import com.google.android.gms.internal.ads.rj
import com.google.android.gms.internal.ads.sk_2
import com.google.android.gms.internal.ads.yp
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import io.didomi.sdk.Didomi
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Single [Function1] implementation whose behaviour is selected by [kind]; [target] is the captured receiver.
 */
class SwitchLambda(val kind: Int, val target: Any?) : Function1<Any?, Any?> {

    /**
     * params is ignored; an instance built this way always uses kind 28.
     */
    constructor(connection: connections.ConnectionOwner, params: connections.ConnectionParams) : this(28, connection)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
        28 -> {
            val connection = target as connections.ConnectionOwner
            // The failure cause is not used. Disconnect always receives null.
            val e = input as Throwable?
            connection.disconnect(null)
            Unit
        }
        27 -> {
            val expirationChecker = target as heartbeat.ExpirationChecker
            val editor = input as prefs.PreferenceEditor
            val expirationDatesKey = heartbeat.ExpirationChecker.expirationKey
            var expiredCount = 0L
            // Every set-valued entry is reduced to just today's date, or removed if today is not
            // in it. Entries of any other type are left alone, including the Long count. Example:
            // three set-valued keys, one containing today, leaves one key holding {today} and
            // stores 1.
            editor.snapshot().forEach { (key, value) ->
                if (value is Set<*>) {
                    val preferenceKey = key as prefs.PreferenceKey
                    val dates = value as Set<String>

                    // The date key is recomputed from the clock for each entry.
                    val today = expirationChecker.dateKey(System.currentTimeMillis())
                    if (dates.contains(today)) {
                        editor.put(preferenceKey, setOf(today))
                        expiredCount++
                    } else {
                        editor.remove(preferenceKey)
                    }
                }
            }
            // Maintain count, and if no preferences persist, make sure to remove the count.
            if (expiredCount == 0L) {
                editor.remove(expirationDatesKey)
            } else {
                editor.put(expirationDatesKey, expiredCount)
            }
            // The result is always null; all effects go through the editor.
            null
        }
        // Identity comparison writes a placeholder when a collection contains itself, so toString
        // does not recurse without end.
        26 -> if (input === target as collections.CollectionToString) "(this Collection)" else input.toString()
        25 -> {
            val fragment = target as app.signup.SignUpFragment
            val password = input as String
            // The password must be at least 8 characters. The lookaheads need at least one ASCII
            // lowercase and one ASCII uppercase letter anywhere in it, and isDigit also accepts
            // non-ASCII digits. "abcdefG1" passes all three checks, while "abcdefgh" passes only
            // the length check.
            fragment.getBinding().scContentUsPwU.isValid = password.length >= 8
            fragment.getBinding().scContentUsPwL.isValid = 
                java.util.regex.Pattern.compile("^.*(?=.*[a-z])(?=.*[A-Z]).*$")
                .matcher(password)
                .find()
            fragment.getBinding().scContentUsPwN.isValid = password.any { it.isDigit() }
            Unit
        }
        24 -> {
            val countryInput = target as com.ldf.elle.view.ui.form.input.CountryInput
            val country = input as com.ldf.elle.view.network.model.Country?
            countryInput.country = country
            // A null country clears the label text, and the color is always reset to black.
            countryInput.label.text = country?.name
            countryInput.label.setTextColor(countryInput.getContext().getColor(com.ldf.elle.view.R.color.black))
            Unit
        }
        23 -> {
            val flag = target as journal.TimeoutFlag
            val source = input as java.io.IOException
            // Only the flag is recorded; the exception itself is dropped.
            flag.timedOut = true
            Unit
        }
        22 -> {
            val flag = target as storage.IoErrorFlag
            val source = input as java.io.IOException?
            flag.hasIoError = true
            Unit
        }
        21 -> {
            val mapper = target as navhost.EntryMapper
            val entry = input as navstack.DataEntry
            androidx.lifecycle.y_2(3, mapper, entry)
        }
        20 -> {
            val fragment = target as app.login.ui.SocialLoginFragment
            val result = input as app.model.AuthResult
            // Empty does nothing. Apple success signs in through the presenter on loginScope, and
            // Failure brings back the layout and shows a toast.
            when (result) {
                is app.model.Empty -> Unit
                is app.model.AppleSignInSuccess -> {
                    fragment.loginScope.launch {
                        fragment.getSocialLoginPresenter().signInSso(
                            api.ArticleFilter.APPLE,
                            result.idToken,
                        )
                    }
                }
                is app.model.Failure -> {
                    app.util.BackgroundRunner.run {
                        fragment.getBinding().socialLoginLoader.visibility = android.view.View.GONE
                        fragment.getBinding().socialLoginLayout.visibility = android.view.View.VISIBLE
                        Toast
                            .makeText(
                                fragment.requireContext().applicationContext,
                                com.ldf.elle.view.R.string.generic_error,
                                Toast.LENGTH_SHORT,
                            )
                            .show()
                    }
                }
            }
            Unit
        }
        19 -> {
            val holder = target as app.process.SessionDataHolder
            val ex = input as androidx.datastore.core.CorruptionException
            // On corrupt session data, a warning is logged and a replacement state is returned,
            // built from the store's current state and two nulls.
            android.util.Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex)
            app.process.SessionDataState(holder.dataStore.getState(null), null, null)
        }
        18 -> {
            val mapper = target as mapping.IntegerMapper
            val source = input as Int
            mapper.map(source)
        }
        17 -> {
            io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment.R(
                target as io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment,
                input as core.Pair2<*, *>,
            )
        }
        16 -> {
            io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment.M(
                target as io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment,
                input as core.Pair2<*, *>,
            )
        }
        15 -> {
            io.fenteno.views.subscriptions.PLYSubscriptionsFragment.U(
                target as io.fenteno.views.subscriptions.PLYSubscriptionsFragment,
                input as io.fenteno.models.PLYSubscriptionData,
            )
        }
        14 -> {
            io.fenteno.managers.PLYCampaignManager.a(
                target as io.fenteno.models.PLYTrigger,
                input as io.fenteno.models.PLYCampaign,
            )
        }
        13 -> {
            io.fenteno.views.presentation.views.FentenoView.a(
                target as io.fenteno.views.presentation.views.FentenoView,
                input as android.view.View,
            )
        }
        12 -> {
            val holder = target as app.multikind.MultiKindHolder
            val owner = input as androidx.lifecycle.LifecycleOwner
            // Each call adds another observer to the owner's lifecycle.
            owner.lifecycle.addObserver(
                lifecycle.FragmentLifecycleObserver(holder, 0),
            )
            Unit
        }
        11 -> {
            val serializer = target as callback.ResultCallbackSerializer
            val descriptorBuilder = input as descriptors.SerialDescriptorScope
            // Elements are declared in this order: cancelCallback, failure, success.
            descriptorBuilder.element("cancelCallback", callback.CancelCallbackHolder.serializer.descriptor)
            descriptorBuilder.element("failure", callback.ThrowableSerializerHandler.descriptor)
            descriptorBuilder.element("success", (serializer.successSerializer as serial.ValueSerializer).getDescriptor())
            Unit
        }
        10 -> {
            val holder = target as callback.JsonConfigHolder
            val configBuilder = input as app.json.JsonConfigBuilder
            // Parsing tolerates unknown keys and lenient input, and defaults are written when
            // encoding.
            configBuilder.coerceInputValues = true
            configBuilder.ignoreUnknownKeys = true
            configBuilder.encodeDefaults = true
            configBuilder.isLenient = true

            val collector = modules.ModuleCollector()
            modules.ModuleCollector.registerContextual(
                collector,
                callback.ResponseModel::class,
                modules.FixedProvider(callback.ResultCallbackSerializer(holder, 1)),
            )
            modules.ModuleCollector.registerContextual(
                collector,
                Throwable::class,
                modules.FixedProvider(callback.ThrowableSerializerHandler),
            )
            modules.ModuleCollector.registerContextual(
                collector,
                Long::class,
                modules.FixedProvider(callback.LongSerializerHandler),
            )
            collector.registerDefaultProvider(models.ClassDescriptorHolder::class, IndexedLambda(8))
            collector.registerDefaultProvider(models.ModuleDescriptor::class, IndexedLambda(9))
            // The fixed registrations above go into the collector before holder.module is copied
            // in.
            holder.module.copyInto(collector)
            // The final module is built from the collector's five maps after every registration is
            // done.
            configBuilder.serializersModule = modules.MapBackedModule(
                collector.contextualProviders,
                collector.polymorphicSerializers,
                collector.defaultSerializerProviders,
                collector.namedSerializers,
                collector.defaultDeserializerProviders,
            )
            Unit
        }
        9 -> {
            val article = target as app.feed.ArticleAdapter
            val sign = input as ads.AstroSign
            (article.listener as Function1<ads.AstroSign, Unit>).invoke(sign)
            Unit
        }
        8 -> {
            val holder = target as app.feed.HoroscopeHolder
            val sign = input as ads.AstroSign
            holder.listener.invoke(sign)
            Unit
        }
        7 -> {
            val holder = target as app.feed.ArticleAdapter
            val article = input as com.ldf.elle.view.network.model.Article
            (holder.listener as Function1<com.ldf.elle.view.network.model.Article, Unit>).invoke(article)
            Unit
        }
        6 -> {
            val fabButton = target as io.fenteno.views.debug.DebugFabButton
            val debugEnabled = input as Boolean
            io.fenteno.views.debug.DebugFabButton.c(fabButton, debugEnabled)
        }
        5 -> {
            val fragment = target as app.auth.ChangePasswordFragment
            val password = input as String
            // Same three password rules as kind 25, written to this screen's bindings.
            fragment.getBinding().cpScPwL.isValid = password.length >= 8
            fragment.getBinding().cpScUsPwU.isValid = Pattern
                .compile("^.*(?=.*[a-z])(?=.*[A-Z]).*$")
                .matcher(password)
                .find()
            fragment.getBinding().cpScUsPwN.isValid = password.any { it.isDigit() }
            Unit
        }
        4 -> {
            val serializer = target as serializers.TripleElementSerializer<Any?, Any?, Any?>
            val descriptorBuilder = input as descriptors.SerialDescriptorScope
            // Element order follows the serializer's first, second and third parts.
            descriptorBuilder.element("first", serializer.first.getDescriptor())
            descriptorBuilder.element("second", serializer.second.getDescriptor())
            descriptorBuilder.element("third", serializer.third.getDescriptor())
            Unit
        }
        3 -> {
            val element = target as descriptors.SerialDescriptorElement
            val source = input as Int
            "${element.getElementName(source)}: ${element.getElementDescriptor(source).getSerialName()}"
        }
        2 -> {
            val builder = target as app.serial.SerialDescriptorBuilder
            val descriptorBuilder = input as descriptors.SerialDescriptorScope
            // This produces a descriptor with no elements.
            descriptorBuilder.elements = emptyList()
            Unit
        }
        1 -> {
            val activity = target as com.ldf.elle.view.ui.splash.SplashActivity
            val isConsentGiven = input as Boolean
            // The SDK setup below runs only when the input is false. A true input just shows the
            // generic error toast.
            if (isConsentGiven.not()) {
                val settingManager = adsclient.MobileAdsSettingManager.getInstance()
                // Only the first caller starts the SDK initialization.
                val shouldInitialize = synchronized(settingManager.initLock) {
                    if (settingManager.isInitializing || settingManager.isInitialized) {
                        false
                    } else {
                        settingManager.isInitializing = true
                        true
                    }
                }
                if (shouldInitialize) {
                    synchronized(settingManager.serviceLock) {
                        try {
                            // The service is built only once and then reused. If building throws
                            // RemoteException, the error is logged and the steps below still run.
                            if (settingManager.service == null) {
                                val clientApi = adsclient.AdsGlobals.instance.clientApi
                                settingManager.service = adsclient.MobileAdsServiceBuilder(clientApi, activity)
                                    .build(activity, false) as adsclient.MobileAdsService
                            }
                            val service = settingManager.service
                            if (service != null) {
                                service.addInitializationListener(qd0(1, settingManager))
                                service.setAdapterCreator(yp())
                            }
                        } catch (e: RemoteException) {
                            adsutil.AdsLogger.error("MobileAdsSettingManager initialization failed", e)
                        }
                        rj.a(activity)
                        // Both the background path and the UI-thread path also need the same
                        // settings flag. When either check fails, initialization runs
                        // synchronously on the calling thread.
                        if (sk_2.a.t() as Boolean && adsclient.AdsSettings.instance.flags.get(rj.sc) as Boolean) {
                            adsutil.AdsLogger.debug("Initializing on bg thread")
                            adsutil.AdsExecutor.background.execute(adsclient.InitRunnable(settingManager, 1))
                        } else if (sk_2.b.t() as Boolean && adsclient.AdsSettings.instance.flags.get(rj.sc) as Boolean) {
                            adsutil.AdsExecutor.uiThread.execute(adsclient.InitRunnable(settingManager, 0))
                        } else {
                            adsutil.AdsLogger.debug("Initializing on calling thread")
                            settingManager.initializeOnCallingThread()
                        }
                        // The three preloaders are created here, whichever thread was picked for
                        // initialization.
                        settingManager.interstitialPreloader = adsclient.AdLoaderWrapper(activity, AdFormat.INTERSTITIAL)
                        settingManager.rewardedPreloader = adsclient.AdLoaderWrapper(activity, AdFormat.REWARDED)
                        settingManager.appOpenPreloader = adsclient.AdLoaderWrapper(activity, AdFormat.APP_OPEN_AD)
                    }
                }
                // This runs on every false callback, even when shouldInitialize was false.
                MobileAds.a(activity, app.dispatch.MobileAdsInitListener())
                val adManager = ads.AdManager
                adManager.initialize(activity)
                adManager.preloadNativeAd(activity, "/0000000/sample.app/home/native", AdSize.FLUID)
                // The default of true makes a fresh install reset RemoteConfig once. The flag is
                // then saved as false with apply(), so the write finishes in the background.
                if (ads.PreferencesHolder.preferences().getBoolean("FIRST_START_NEW_HOMEPAGE", true)) {
                    RemoteConfig.reset()
                    ads.PreferencesHolder.preferences().edit().putBoolean("FIRST_START_NEW_HOMEPAGE", false).apply()
                }
                val config = RemoteConfig
                // Only the first start waits for fetchAndActivate and its callback. Later starts
                // call fetch(0L) and move on right away.
                if (config.isFirstStart) {
                    config.fetchAndActivate(activity, FetchCallback(1, activity))
                } else {
                    config.fetch(0L)
                    // Premium users, and users whose consent status should be collected, skip the
                    // interstitial and go to the next screen directly.
                    if (!ads.UserSession.isPremium()) {
                        if (!Didomi.getInstance().shouldUserStatusBeCollected()) {
                            adManager.loadInterstitial(activity, true, app.dispatch.LambdaDispatcher(0, activity))
                            activity.splashTimer.start()
                        } else {
                            activity.startNextScreen(false)
                        }
                    } else {
                        activity.startNextScreen(false)
                    }
                }
            } else {
                activity.showToast(com.ldf.elle.view.R.string.generic_error)
            }
            Unit
        }
        0 -> {
            val activity = target as com.ldf.elle.view.ui.account.SubscriptionActivity
            val plan = input as io.fenteno.models.PLYPlan?
            activity.selectedPlan = plan
            // Runs after the assignment so that it sees the new plan, which may be null.
            activity.updatePlanSelection()
            Unit
        }
        else -> {
            val builder = target as app.serial.DefaultSerializer
            val descriptorBuilder = input as descriptors.SerialDescriptorScope
            // Same as kind 2: a descriptor with no elements.
            descriptorBuilder.elements = emptyList()
            Unit
        }
    }
}
