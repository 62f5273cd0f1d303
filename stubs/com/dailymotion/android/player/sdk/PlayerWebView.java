// Stand-in for the Dailymotion player SDK (com.dailymotion.android.player.sdk.PlayerWebView): a
// WebView that loads the Dailymotion embed page for a video and passes player events, which the
// page sends as "event=name&key=value" strings, to a listener as PlayerEvent objects ("error"
// events as ErrorEvent). The embed host is the SDK's own unless the app's manifest meta-data
// "com.dailymotion.android.player.sdk.EMBED_BASE" names another; as a WebView does not run the page
// here, the stand-in asks the embed page itself and reports "apiready", or "error" when the page
// answers an error (its JSON title and message, if any). Each page load gets the SDK copy's
// app.webbridge.EmbedderBridge as its JavaScript interface "embedder" (the embedder's properties,
// with the advertising id the init provider loaded at start).
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dailymotion.android.player.sdk.events.PlayerEvent;
import app.webbridge.EmbedderBridge;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerWebView extends WebView {
    /** Receives each player event. */
    public interface EventListener {
        void onEventReceived(PlayerEvent event);
    }

    static final String EMBED_BASE = "https://www.dailymotion.com/embed/video/";
    static final String EMBED_BASE_KEY = "com.dailymotion.android.player.sdk.EMBED_BASE";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean fullscreenButton;
    private EventListener eventListener;
    private String lastEvent;

    public PlayerWebView(Context context) { super(context); }
    public PlayerWebView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PlayerWebView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Handler of the main thread, for events that arrive from the page's JavaScript thread. */
    public Handler getMainHandler() { return mainHandler; }

    public void setFullscreenButton(boolean enabled) { fullscreenButton = enabled; }
    public boolean hasFullscreenButton() { return fullscreenButton; }

    public void setEventListener(EventListener listener) { eventListener = listener; }
    public String getLastEvent() { return lastEvent; }

    /**
     * Loads the player. "video" is a Dailymotion video id or a full video URL; the other entries
     * become query parameters of the embed page.
     */
    public void load(Map<String, ?> params) {
        Object video = params.get("video");
        if (video == null) throw new IllegalArgumentException("load() needs a \"video\" entry");
        load(buildEmbedUrl(embedBase(), String.valueOf(video), params));
    }

    public void load(String url) {
        addJavascriptInterface(new EmbedderBridge(this, PlayerSdkInitProvider.initializer.getAdvertisingInfo()), "embedder");
        loadUrl(url);
        new Thread(() -> {
            String event;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                int status = c.getResponseCode();
                if (status < 400) event = "event=apiready";
                else {
                    String title = "Erreur " + status, message = "";
                    try (InputStream in = c.getErrorStream()) {
                        JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        title = o.optString("title", title);
                        message = o.optString("message", "");
                    } catch (Exception notJson) { /* keeps the status as the title */ }
                    event = "event=error&code=" + status + "&title=" + Uri.encode(title) + "&message=" + Uri.encode(message);
                }
                c.disconnect();
            } catch (IOException e) {
                event = "event=error&code=0&title=" + Uri.encode("Erreur réseau") + "&message=" + Uri.encode(String.valueOf(e.getMessage()));
            }
            String e = event;
            mainHandler.post(() -> triggerEvent(e));
        }, "player-page").start();
    }

    private String embedBase() {
        try {
            Bundle meta = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString(EMBED_BASE_KEY) != null) return meta.getString(EMBED_BASE_KEY);
        } catch (PackageManager.NameNotFoundException ignored) { }
        return EMBED_BASE;
    }

    /** Stops passing events: the listener is dropped and events not yet delivered are discarded. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        eventListener = null;
    }

    static String buildEmbedUrl(String base, String video, Map<String, ?> params) {
        String id = video;
        Uri uri = Uri.parse(video);
        if (uri.getScheme() != null && uri.getLastPathSegment() != null) {
            // Video URLs end with the id, optionally followed by "_title-words".
            id = uri.getLastPathSegment();
            int underscore = id.indexOf('_');
            if (underscore > 0) id = id.substring(0, underscore);
        }
        Uri.Builder b = Uri.parse(base + id).buildUpon();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (!"video".equals(e.getKey()) && e.getValue() != null) b.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return b.build().toString();
    }

    /** Handles one event string from the page, on the calling thread. */
    public void triggerEvent(String e) {
        Map<String, String> params = new LinkedHashMap<>();
        String name = null;
        for (String part : e.split("&")) {
            int eq = part.indexOf('=');
            String k = Uri.decode(eq < 0 ? part : part.substring(0, eq));
            String v = eq < 0 ? "" : Uri.decode(part.substring(eq + 1));
            if ("event".equals(k)) name = v; else params.put(k, v);
        }
        if (name == null) return;
        lastEvent = name;
        EventListener l = eventListener;
        if (l != null) l.onEventReceived(PlayerEvent.create(name, params));
    }
}
