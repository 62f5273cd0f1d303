package app.webbridge

import android.os.Handler
import com.dailymotion.android.player.sdk.PlayerWebView
import com.google.gson.Gson

// The copied player SDK's R8 member names that EmbedderBridge calls, joined to the served Gson and
// the player web view (stand-in in stubs/).

/** Gson.toJson under its R8 name. */
internal fun Gson.i(src: Any?): String = toJson(src)

/** The player web view's main-thread handler, through which page events are posted. */
internal val PlayerWebView.c: Handler? get() = mainHandler
