package app.webbridge

import android.os.Handler
import com.dailymotion.android.player.sdk.PlayerWebView

// The copied player SDK's R8 member name that EmbedderBridge calls, joined to the player web view
// (stand-in in stubs/).

/** The player web view's main-thread handler, through which page events are posted. */
internal val PlayerWebView.c: Handler? get() = mainHandler
