package androidx.lifecycle

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.WebView

import ads.AdExecutor
import ads.AdLoadResult
import ads.AdLog
import ads.AdPreferences
import ads.AdRequestInfo
import ads.AdSdk
import ads.EventInfo
import ads.MetricsEvent
import ads.MetricsReporter
import ads.NetworkInfo
import ads.PackageMismatch
import ads.PricePoint
import ads.SettingsHandler

import analytics.Analytics

import app.listeners.TaskRunnable

import articles.ArticleFragment

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.ea_2
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.evdarix.onereader.data.product.ArticleBox

import core.AppPreferences
import core.SubscriptionManager

import crash.CrashController
import crash.CrashCore

import app.analytics.EventMetadata
import crashdata.EventStore

import crashsession.SessionReporter

import html.HtmlTags

import io.fenteno.views.debug.DebugFabButton
import io.fenteno.views.presentation.containers.HStackView
import io.fenteno.views.presentation.containers.StackView
import io.fenteno.views.presentation.containers.VStackView
import io.fenteno.views.presentation.models.Stack

import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.StringTokenizer
import java.util.regex.Pattern

import navigation.BackDispatcher
import navigation.BackHandlingActivity

import org.json.JSONException
import org.json.JSONObject

import reader.ArticlePageView

import util.DisplayUtils

/**
 * Runs one of several deferred tasks; [a] selects the task, [b] and [c] are its operands.
 */
class l_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : Runnable {

    /**
     * Fixes the selector at 4, so this pair is always run as a non-fatal event write.
     */
    constructor(task: CrashCore?, throwable: Throwable?) : this(4, task, throwable)

    /**
     * Each branch casts b and c to the types it expects, so a pair built for another selector
     * fails with ClassCastException. Selectors 27 and 28 are listed out of order, which is
     * harmless because each value matches one branch.
     */
    override fun run() {
        when (a) {
            0 -> {
                val queue = b as m_2
                val command = c as Runnable
                // offer() returns false when the queue refuses the command. That case throws
                // instead of silently dropping the runnable.
                if (!queue.d.offer(command)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                // Runs only after the command is already in d.
                queue.a()
            }
            1 -> {
                val loadResult = b as AdLoadResult
                val adResponse = c as AdRequestInfo
                if (loadResult.callback != null) {
                    // Only code 1 (logged below as "NO_ERROR") takes the success path. Every other
                    // code goes to onFailure.
                    if (loadResult.error != null && loadResult.error.code == 1) {
                        var pricePointList: String? = null
                        // Use the price points of the first slot
                        val pricepoints = loadResult.response.pricePointsBySlot as HashMap<*, *>
                        if (pricepoints.size != 0) {
                            // HashMap has no defined iteration order, so "first" is whichever key
                            // the map yields first, not the first slot inserted.
                            val key = ArrayList(pricepoints.keys)[0]
                            val bids = pricepoints[key] as List<*>?
                            if (bids != null && !bids.isEmpty()) {
                                // Joins the bid values with commas and no trailing comma; values
                                // 1.5 and 2.0 give "1.5,2.0". If the map or list is empty, the
                                // list stays null and is logged as "[null]".
                                val sb = StringBuilder()
                                var i = 0
                                while (i < bids.size) {
                                    val bid = bids[i] as PricePoint
                                    sb.append(bid.value)
                                    if (i != bids.size - 1) {
                                        sb.append(",")
                                    }
                                    i++
                                }

                                pricePointList = sb.toString()
                            }
                        }
                        AdLog.debug("Invoking onSuccess() callback for pricepoints: [" + pricePointList + "]")
                        // The callback is delivered before the wrapping check, so nothing in the
                        // check can hold back or prevent onSuccess.
                        loadResult.callback.onSuccess(loadResult.response)
                        AdLog.debug("Performing SDK wrapping detection. Will submit a report if needed.")
                        AdPreferences.getInstance()
                        var lastSubmittedTime =
                            AdPreferences.get(java.lang.Long::class.java, "sdk-wrapper-ping") as Long?
                        val currentTime = Date().time
                        // A missing timestamp counts as 0, so the first run after install always
                        // qualifies for a check.
                        if (lastSubmittedTime == null) {
                            lastSubmittedTime = 0L
                        }

                        // 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in Int, so the
                        // multiplication does not overflow before toLong().
                        val week_in_milliseconds: Long = (7 * 24 * 60 * 60 * 1000).toLong()
                        var reportMismatch = false
                        if (currentTime - lastSubmittedTime > week_in_milliseconds) {
                            reportMismatch = true
                        }

                        // set submit time for next time
                        if (reportMismatch) {
                            // The timestamp is saved before the check runs, whether or not a
                            // mismatch is found or the sample passes. This limits the check to at
                            // most one run per week.
                            AdPreferences.putLong(currentTime, "sdk-wrapper-ping")
                        }
                        if (reportMismatch) {
                            val callback = loadResult.callback
                            val applicationContext = AdSdk.context.applicationContext
                            // Compare the first two package segments of the callback with those of the app
                            var packageMismatch: PackageMismatch? = null
                            // Class.getPackage() can return null. The resulting exception is
                            // caught, callbackPackage stays null, and no report is made.
                            val callbackPackage: String? = try {
                                callback.javaClass.getPackage().name
                            } catch (ex: Exception) {
                                null
                            }
                            if (callbackPackage != null) {
                                val packageName = applicationContext.applicationInfo.packageName
                                val callbackTokens = StringTokenizer(callbackPackage, ".")
                                val appTokens = StringTokenizer(packageName, ".")
                                // If either name has fewer than two segments, that alone counts as
                                // a mismatch.
                                if (callbackTokens.countTokens() < 2 || appTokens.countTokens() < 2) {
                                    packageMismatch = PackageMismatch()
                                    packageMismatch.expectedPackage = packageName
                                    packageMismatch.wrapperPackage = callbackPackage
                                } else {
                                    // Only the first two segments are compared: "a.b.x" and
                                    // "a.b.y" match, while "a.b.x" and "a.c.x" do not.
                                    for (i in 0 until 2) {
                                        if (callbackTokens.nextToken() != appTokens.nextToken()) {
                                            packageMismatch = PackageMismatch()
                                            packageMismatch.expectedPackage = callbackPackage
                                            packageMismatch.wrapperPackage = packageName
                                            break
                                        }
                                    }
                                }
                            }
                            if (packageMismatch != null) {
                                // check sample rate from config
                                val sampleRate = SettingsHandler.getIntSetting(5, "wrapping_pixel")
                                // The setting defaults to 5, read as a percentage: 5 gives 0.05,
                                // so about 5% of mismatches are reported. 100 reports every time.
                                val percent = sampleRate.toInt()
                                val sampleRateValue = 1.0f * percent / 100.0f

                                //Only send the wrapped SDK report for sampled amount of the time
                                val randomValue = Math.random()
                                // Math.random() is in [0, 1), so with a rate of 0 a report is
                                // still possible, though only on an exact 0.0.
                                if (randomValue <= sampleRateValue) {
                                    val pixel = HashMap<String, Any?>()
                                    pixel["expected_package"] = packageMismatch.expectedPackage
                                    pixel["wrapper_package"] = packageMismatch.wrapperPackage
                                    val cTarget = adResponse.url
                                    var url = cTarget
                                    if (!cTarget.startsWith("https://")) {
                                        if (!cTarget.startsWith("http://")) {
                                            url = "https://$cTarget"
                                        } else {
                                            url = cTarget
                                        }
                                    }

                                    val domain: String? = try {
                                        URI(url).host
                                    } catch (ex: Exception) {
                                        AdLog.error(
                                            String.format(
                                                "The url %s that is passed for parsing is invalid. Please check the URL",
                                                url
                                            )
                                        )
                                        null
                                    }

                                    val t = MetricsReporter.instance
                                    val slotInfo = EventInfo(0)
                                    slotInfo.domain = domain
                                    val event = MetricsEvent()
                                    event.payload = JSONObject()
                                    var mediation: String? = null
                                    var mediation_version: String? = null
                                    try {
                                        event.payload.put("type", "alert_sdk_wrapping_v2")
                                        event.payload.put("sdk", "9.1.0")
                                        event.payload.put("app_id", AdSdk.appId)
                                        event.payload.put("project", "aps_mobile")
                                        // The adapter classes are probed by reflection in order.
                                        // mediation is set as soon as a class loads, before
                                        // getVersion is looked up. If neither class exists, the
                                        // "mediation" key is left out.
                                        try {
                                            val aClass = Class.forName("com.amazon.admob_adapter.APSAdMobAdapter")
                                            mediation = "admob"
                                            val method = aClass.getMethod("getVersion")
                                            val version = method.invoke(null)
                                            mediation_version =
                                                if (version is String) version else null
                                        } catch (ex1: Exception) {
                                            try {
                                                val aClass = Class.forName("com.amazon.mopub_adapter.APSMopubAdapter")
                                                mediation = "mopub"
                                                val method = aClass.getMethod("getVersion")
                                                val version = method.invoke(null)
                                                mediation_version =
                                                    if (version is String) version else null
                                            } catch (ex2: Exception) {
                                                mediation_version = null
                                            }
                                        }
                                        if (mediation != null) {
                                            event.payload.put("mediation", mediation)
                                        }

                                        NetworkInfo.getInstance()
                                        // Any connection type other than "Wifi" or "0" is reported
                                        // as cellular.
                                        var connection: String? = "cellular"
                                        val connectionTypeFull: String = NetworkInfo.getConnectionType()
                                        if (connectionTypeFull == "Wifi") {
                                            connection = "wifi"
                                        } else if (connectionTypeFull == "0") {
                                            connection = "unknown"
                                        }

                                        event.payload.put("connection", connection)
                                        if (mediation_version != null) {
                                            event.payload.put("adapter_version", mediation_version)
                                        }
                                        // Seconds since the epoch, not milliseconds.
                                        event.payload.put("time", Date().time / 1000)
                                    } catch (ex2: JSONException) {
                                        // A JSON error stops the remaining fields from being
                                        // filled, but the event is still queued below.
                                        AdLog.warn("n", "JSON conversion error:" + ex2.message)
                                    }
                                    try {
                                        val it: Iterator<String> =
                                            pixel.keys.iterator()
                                        while (it.hasNext()) {
                                            val key: String = it.next()
                                            val value: Any? = pixel[key]
                                            // Only String, Int, Long and Boolean values are
                                            // copied. A null package name is skipped rather than
                                            // written.
                                            if (value is String) {
                                                event.payload.put(key, value)
                                            } else if (value is Int) {
                                                event.payload.put(key, value)
                                            } else if (value is Long) {
                                                event.payload.put(key, value)
                                            } else if (value is Boolean) {
                                                event.payload.put(key, value)
                                            }
                                        }
                                    } catch (err: JSONException) {
                                        AdLog.error("n", "Invalid JSON conversion:" + err.message)
                                    }

                                    event.info = slotInfo
                                    // pendingEvents is shared, so the add happens under its own
                                    // lock.
                                    synchronized(t.pendingEvents) {
                                        t.pendingEvents.add(event)
                                    }

                                    // On the main thread the flush is handed to AdExecutor. On any
                                    // other thread it runs inline.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        AdExecutor.instance.execute(
                                            TaskRunnable(
                                                7,
                                                t,
                                            )
                                        )
                                    } else {
                                        t.flush()
                                    }
                                }
                            }
                        }
                    } else {
                        // This mapping is used only for the log line. Unknown codes print as
                        // "null".
                        var errorCodeDescription = "null"
                        when (loadResult.error.code) {
                            1 -> errorCodeDescription = "NO_ERROR"
                            2 -> errorCodeDescription = "NETWORK_ERROR"
                            3 -> errorCodeDescription = "NETWORK_TIMEOUT"
                            4 -> errorCodeDescription = "NO_FILL"
                            5 -> errorCodeDescription = "INTERNAL_ERROR"
                            6 -> errorCodeDescription = "REQUEST_ERROR"
                            else -> errorCodeDescription = "null"
                        }
                        AdLog.debug("Invoking onFailure() callback with errorCode: " + errorCodeDescription + "[" + loadResult.error.message + "]")
                        loadResult.callback.onFailure(loadResult.error)
                    }
                } else {
                    // Without a callback, neither the result nor the wrapping check is processed.
                    AdLog.error("No callback -DTBAdCallback- provided to loadAd() to handle success or failure.")
                }
            }
            2 -> {
                val payload = b as String
                val buttonText = c as String
                // An empty FloatArray passes no extra values.
                Analytics.trackButton(payload, buttonText, *FloatArray(0))
            }
            3 -> {
                (b as CrashController).writeFlag(c as String, false)
            }
            4 -> {
                val task = b as CrashCore
                val throwable = c as Throwable
                // Non-fatal events carry no custom attributes here.
                val customAttributes = Collections.EMPTY_MAP

                val crashlytics = task.controller
                val currentThread = Thread.currentThread()
                val timeInMillisSinceEpoch = System.currentTimeMillis()
                val controller = crashlytics.uncaughtHandler
                // Skipped while the uncaught-exception handler is handling a crash, so a non-fatal
                // is not written in the middle of it.
                if (controller == null || !controller.isHandlingException.get()) {
                    // Event timestamps are kept in whole seconds.
                    val timeInSecondsSinceEpoch =
                        timeInMillisSinceEpoch / 1000
                    val currentSessionId = crashlytics.currentSessionId()
                    // With no open session the event is dropped, and only a warning is logged.
                    if (currentSessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        val crashEventData =
                            EventMetadata(customAttributes, currentSessionId, timeInSecondsSinceEpoch)
                        val nativeController = crashlytics.sessionReporter
                        val message = "Persisting non-fatal event for session " + currentSessionId
                        // The message is built every time but printed only when verbose logging is
                        // enabled.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        nativeController.persistEvent(throwable, currentThread, "error", crashEventData, false)
                    }
                }
            }
            5 -> {
                DebugFabButton.d(b as View, c as DebugFabButton)
            }
            6 -> {
                val handler = b as ActivityHandler
                ActivityHandler.U(c as AdjustThirdPartySharing, handler)
            }
            7 -> {
                ActivityHandler.g(b as ActivityHandler, c as AdjustConfig)
            }
            8 -> {
                com.batch.android.e.u_2.b(b as Context, c as com.batch.android.a1.e_2)
            }
            9 -> {
                com.batch.android.k0.a_2.a(
                    b as com.batch.android.k0.a_2,
                    c as Context
                )
            }
            10 -> {
                com.batch.android.m0.d_2.i(
                    b as com.batch.android.m0.d_2,
                    c as Context
                )
            }
            11 -> {
                com.batch.android.m0.g_2.k(
                    b as com.batch.android.m0.g_2,
                    c as Context
                )
            }
            12 -> {
                com.batch.android.m0.g_2.i(
                    b as com.batch.android.m0.g_2,
                    c as com.batch.android.w.d_2
                )
            }
            13 -> {
                com.batch.android.m0.j_2.j(
                    b as com.batch.android.m0.j_2,
                    c as Context
                )
            }
            14 -> {
                com.batch.android.m0.l_2.o(
                    b as com.batch.android.m0.l_2,
                    c as Context
                )
            }
            15 -> {
                com.batch.android.m0.l_2.m(
                    b as com.batch.android.m0.l_2,
                    c as ArrayList<com.batch.android.w.d_2>
                )
            }
            16 -> {
                com.batch.android.r.a_2.a(b as com.batch.android.r.a_2, c as Context)
            }
            17 -> {
                AudioRendererEventListener.EventDispatcher.c(b as AudioRendererEventListener.EventDispatcher, c as String)
            }
            18 -> {
                NetworkTypeObserver.a(b as NetworkTypeObserver, c as NetworkTypeObserver.Listener)
            }
            19 -> {
                VideoRendererEventListener.EventDispatcher.f(b as VideoRendererEventListener.EventDispatcher, c as VideoSize)
            }
            20 -> {
                VideoRendererEventListener.EventDispatcher.j(b as VideoRendererEventListener.EventDispatcher, c as String)
            }
            21 -> {
                VideoRendererEventListener.EventDispatcher.b(b as VideoRendererEventListener.EventDispatcher, c as Exception)
            }
            22 -> {
                SphericalGLSurfaceView.b(b as SphericalGLSurfaceView, c as SurfaceTexture)
            }
            23 -> {
                val reporter = b as SessionReporter
                val events = c as List<EventMetadata>
                (reporter.store as EventStore).writeEvents(reporter.sessionId as String, events)
            }
            24 -> {
                // The click is ignored when no handler is set.
                val onPageLoad = (b as ArticlePageView).onArticleBoxClick
                if (onPageLoad != null) {
                    onPageLoad.invoke(c as ArticleBox)
                }
            }
            25 -> {
                val activity = b as BackHandlingActivity
                val dispatcher = c as BackDispatcher
                BackHandlingActivity.`_access$addObserverForBackInvoker`(activity, dispatcher)
            }
            26 -> {
                val activity = b as ArticleFragment
                val args: Context = c as androidx.fragment.app.q0_2
                // The steps below need the fragment's resources, binding and article, so a
                // detached fragment or cleared article ends the task early.
                if (!activity.isAdded || activity.article == null) return

                val binder = activity.requireBinding()

                val webView: WebView = binder.webView

                val article: Article = activity.article!!
                val screenWidth: Float = activity.resources.displayMetrics.widthPixels.toFloat()
                // Content width is the screen width minus both-side margin and padding. For
                // example, 1080 px with a 16 px margin and 8 px padding gives 1080 - 32 - 16 =
                // 1032.
                val magicMarginLeft = screenWidth - activity.resources.getDimension(R.dimen.articleMarginLeft) * 2 -
                    activity.resources.getDimension(R.dimen.articlePaddingLeft) * 2

                val magicMarginRight = 30
                // 30 dp is taken off as well; at density 3 that is 90 px, so 1032 becomes 942.
                // COMPLEX_UNIT_PX returns the value unchanged.
                val magicMarginRightCorrection = DisplayUtils.dpToPx(args, magicMarginRight)
                val screenWidthInPx = ea_2.b(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    (magicMarginLeft.toInt() - magicMarginRightCorrection).toFloat(), args.resources.displayMetrics))

                // The embedded video is only shown when the article has no Dailymotion id
                val dailymotionId = article.dailymotionId
                val mEmbedVideo: String? = if (dailymotionId != null && dailymotionId.isNotBlank()) {
                    null
                } else {
                    val streamingVideo = article.streamingVideo
                    // A non-blank streaming video suppresses the embed. Premium articles seen
                    // without a subscription use the preview embed instead of the full one.
                    val embedVideo: String = if (streamingVideo == null || streamingVideo.isBlank()) {
                        if (article.isPremium && !SubscriptionManager.isSubscribed()) {
                            article.previewEmbedVideo ?: ""
                        } else {
                            article.embedVideo ?: ""
                        }
                    } else {
                        ""
                    }
                    // The line-break separator is added only when g4_2.m(embedVideo) is false.
                    if (!g4_2.m(embedVideo)) embedVideo + "<br/><br/>" else embedVideo
                }

                // Always 0, so _PADDING_BOTTOM_ is always replaced with "0".
                val mEmbedVideoHeight = 0

                var stream = RemoteConfig.getTemplateWebView()
                // A remote template takes precedence, and the bundled asset is the fallback. If
                // the asset cannot be read, the template is empty, none of the placeholders are
                // found, and the WebView gets an empty page.
                if (stream == null) {
                    try {
                        val input: InputStream = args.resources.assets.open("article_template.html")
                        stream = g4_2.a(input)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        stream = ""
                    }
                }

                // Replaces the exact text "--multiplier: 1" with the saved font size. The default
                // of 1.0 yields "--multiplier: 1.0".
                val html = stream!!.replace(
                    "--multiplier: 1",
                    "--multiplier: " + AppPreferences.getPreferences().getFloat("FONT_SIZE", 1.0f)
                )

                val htmlContent = html.replace(
                    "_HEADLINE_",
                    article.headline ?: "")

                var bodyHtml: String? = article.body

                // Only the first clickable tag name is processed.
                val name = HtmlTags.clickableTags[0]

                if (bodyHtml != null && bodyHtml.contains(name)) {
                    // The non-greedy match pairs each opening tag with the nearest closing one.
                    // Without DOTALL, "." does not cross line breaks, so an element spanning lines
                    // is not matched.
                    val pattern = Pattern.compile("<$name.*?</$name>")
                    val matcher = pattern.matcher(bodyHtml)
                    while (matcher.find()) {
                        val match = matcher.group()
                        val matchPattern = Pattern.compile("src=\"\\S+\"|src=\'\\S+\'")
                        val matchMatcher = matchPattern.matcher(match)
                        val url: String
                        if (matchMatcher.find()) {
                            // substring(5, length - 1) removes the 5-character `src="` prefix and
                            // the closing quote, leaving only the address. If there is no src, the
                            // bare prefix is used.
                            url = "elle://iframe/" + matchMatcher.group().substring(5, matchMatcher.group().length - 1)
                        } else {
                            url = "elle://iframe/"
                        }
                        // An absolutely positioned link is placed over the whole element, so a tap
                        // opens the prefixed URL instead of reaching the element.
                        var replacement = "$match<a style=\"display:block;width:100%;height:100%;top:0;left:0;position:absolute;\" href=\"" + url + "\"></a>"

                        // Removes width/height attributes that are glued to a preceding non-space
                        // character, such as data-width="300". A plain width preceded by a space
                        // is kept, because \S+ needs at least one character before it.
                        val deletePattern = Pattern.compile("\\S+width=\"[0-9]+\"|\\S+height=\"[0-9]+\"|\\S+width=\'[0-9]+\'|\\S+height=\'[0-9]+\'")
                        val deleteMatcher = deletePattern.matcher(replacement)
                        while (deleteMatcher.find()) {
                            val delete = deleteMatcher.group()
                            replacement = replacement.replace(delete, "")
                        }

                        val widthPattern = Pattern.compile("width=\"[0-9]+\"|width=\'[0-9]+\'")
                        val widthMatcher = widthPattern.matcher(replacement)
                        var width = -1
                        try {
                            width = if (widthMatcher.find()) {
                                // `width="` is 7 characters, so width="560" yields 560. A value
                                // too large for Int leaves width at -1.
                                widthMatcher.group().substring(7, widthMatcher.group().length - 1).toInt()
                            } else {
                                -1
                            }
                        } catch (ignored: NumberFormatException) {
                        }

                        val heightPattern = Pattern.compile("height=\"[0-9]+\"|height=\'[0-9]+\'")
                        val heightMatcher = heightPattern.matcher(replacement)
                        var height = -1
                        try {
                            if (heightMatcher.find()) {
                                // `height="` is 8 characters, so height="315" yields 315.
                                height = heightMatcher.group().substring(8, heightMatcher.group().length - 1).toInt()
                            }
                        } catch (ignored: NumberFormatException) {
                        }

                        // Only when both sizes are found and positive is the box rescaled to the
                        // content width, keeping its aspect ratio. 315 / 560 = 0.5625, and with a
                        // width of 942 the height becomes 529.
                        if (height > 0 && width > 0) {
                            val multiplier: Double = height.toDouble() / width.toDouble()
                            val newWidth = screenWidthInPx
                            val newHeight = (newWidth * multiplier).toInt()
                            replacement = replacement.replace(widthMatcher.group(), "width=\"$newWidth\"")
                            replacement = replacement.replace(heightMatcher.group(), "height=\"$newHeight\"")
                        }

                        // Every occurrence of match in the body is replaced, not only this one.
                        // The matcher keeps scanning the original string, because strings are
                        // immutable.
                        bodyHtml = bodyHtml?.replace(match, replacement)
                    }
                }

                // The body is inserted before the padding and embed placeholders are replaced, so
                // those placeholder texts inside the body would be replaced too.
                webView.loadDataWithBaseURL("https://www.magazine.example",
                    htmlContent.replace("_BODY_", bodyHtml ?: "")
                        .replace("_PADDING_BOTTOM_", mEmbedVideoHeight.toString())
                        .replace("_EMBED_VIDEO_", mEmbedVideo ?: ""),
                    "text/html",
                    "utf-8",
                    null
                )
            }
            28 -> {
                StackView.d(b as Stack, c as StackView)
            }
            27 -> {
                HStackView.f(b as Stack, c as HStackView)
            }
            else -> {
                VStackView.f(b as Stack, c as VStackView)
            }
        }
    }
}
