/*
 * Static helpers whose only shared state is the SharedPreferences files, one private file per
 * namespace. Writes use apply, so they reach the disk asynchronously but are seen at once by reads
 * in the same process. urlImgDip converts dp to pixels and hands off to urlImg, which appends the
 * size parameters. replaceIframeDimensions rewrites iframe sizes inside HTML. execute runs
 * AsyncTasks in parallel on the shared pool.
 */
package com.ldf.elle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.TypedValue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older versions' helpers (written from their callers): preferences by namespace, dp/px
 * conversions, resized image URLs, screen size, Wi-Fi state, SHA-1 and running tasks in parallel.
 */
public class Utils {

    private static SharedPreferences prefs(Context context, String namespace) {
        return context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String namespace, String key) {
        // Returns null when the key is missing.
        return prefs(context, namespace).getString(key, null);
    }

    /** A null value removes the key. */
    public static void addPrefString(Context context, String namespace, String key, String value) {
        if (value == null) prefs(context, namespace).edit().remove(key).apply();
        else prefs(context, namespace).edit().putString(key, value).apply();
    }

    public static boolean getPrefBool(Context context, String namespace, String key, boolean defaultValue) {
        return prefs(context, namespace).getBoolean(key, defaultValue);
    }

    public static void addPrefBool(Context context, String namespace, String key, boolean value) {
        prefs(context, namespace).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String namespace, String key, int defaultValue) {
        return prefs(context, namespace).getInt(key, defaultValue);
    }

    public static void addPrefInt(Context context, String namespace, String key, int value) {
        prefs(context, namespace).edit().putInt(key, value).apply();
    }

    public static int convertDpToPixel(float dp, Resources resources) {
        // applyDimension multiplies by the screen density and the result is rounded, so 100 dp at
        // density 2.0 gives 200 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int convertPixelToDp(float px, Resources resources) {
        // This is the inverse: 300 px at density 2.0 gives 150 dp, also rounded.
        return Math.round(px / resources.getDisplayMetrics().density);
    }

    /** The image URL asked at a width and height in pixels (the resize service's w/h parameters). */
    public static String urlImg(int width, int height, String url, Context context) {
        return urlImg(width, height, url, context, false);
    }

    /** The same, blurred when asked. */
    public static String urlImg(int width, int height, String url, Context context, boolean blured) {
        // Null or empty URLs come back unchanged, without size parameters.
        if (url == null || url.length() == 0) return url;
        // The separator is "&" when the URL already has a query, and negative sizes become 0. For
        // example, "a.jpg?x=1" at 200 by 100 gives "a.jpg?x=1&w=200&h=100".
        String sized = url + (url.contains("?") ? "&" : "?") + "w=" + Math.max(width, 0) + "&h=" + Math.max(height, 0);
        return blured ? sized + "&custParam=blur" : sized;
    }

    /** The image URL asked at a width and height in dp. */
    public static String urlImgDip(int widthDp, int heightDp, String url, Context context) {
        return urlImgDip(widthDp, heightDp, url, context, false);
    }

    public static String urlImgDip(int widthDp, int heightDp, String url, Context context, boolean blured) {
        Resources r = context.getResources();
        return urlImg(convertDpToPixel(widthDp, r), convertDpToPixel(heightDp, r), url, context, blured);
    }

    public static boolean isLarge(Context context) {
        // The mask keeps only the size class, so both large and extra-large screens pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Grid columns: 3 on large screens, 2 otherwise, one more in landscape. */
    public static int getNumRows(Context context) {
        return getNumRows(context, false);
    }

    public static int getNumRows(Context context, boolean oneLess) {
        int rows = isLarge(context) ? 3 : 2;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) rows++;
        // oneLess subtracts one but never goes below 1: a phone in portrait gives 1, and a large
        // screen in landscape gives 3.
        return oneLess ? Math.max(1, rows - 1) : rows;
    }

    public static boolean isWifiActivated(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system service can be null, which is treated as no Wi-Fi.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns true only for a connected active network of Wi-Fi type; mobile data returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and printed as two lower-case hex digits, so the
            // 20-byte digest gives 40 characters.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Group 1 is the tag text up to width, group 2 the width digits, group 3 the text between, and
     * group 4 the height digits. Only tags whose quoted width comes before a quoted height match;
     * other iframes stay as they are.
     */
    private static final Pattern IFRAME_WIDTH = Pattern.compile("(<iframe[^>]*?)width=\"(\\d+)\"([^>]*?)height=\"(\\d+)\"", Pattern.CASE_INSENSITIVE);

    /** Iframes scaled to the given width (their height kept in ratio); the old WebView gets fixed sizes only. */
    public static CharSequence replaceIframeDimensions(String body, int width, boolean oldWebView) {
        if (body == null) return "";
        Matcher m = IFRAME_WIDTH.matcher(body);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int w = Integer.parseInt(m.group(2)), h = Integer.parseInt(m.group(4));
            // The height keeps its ratio using integer division, so 560x315 scaled to 320 gives
            // 315*320/560 = 180. A zero width keeps the height and avoids dividing by zero.
            int newH = w == 0 ? h : h * width / w;
            // The old WebView gets the fixed pixel width; other WebViews get width="100%" with the
            // computed height.
            String size = oldWebView ? "width=\"" + width + "\"" + m.group(3) + "height=\"" + newH + "\""
                    : "width=\"100%\"" + m.group(3) + "height=\"" + newH + "\"";
            // quoteReplacement keeps any "$" or "\" in the tag text from being read as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + size));
        }
        // Copies the text after the last match; with no match at all, the whole body is returned.
        m.appendTail(sb);
        return sb.toString();
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // execute() runs AsyncTasks one after another on recent platforms; THREAD_POOL_EXECUTOR
        // lets this task run alongside others.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
