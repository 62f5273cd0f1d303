// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
// No server: values come from the defaults the app ships (an XML resource
// <defaultsMap><entry><key/><value/></entry>...</defaultsMap> or a map); fetch succeeds at once
// and fetches nothing, so the active values stay the defaults.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig(currentApplication());
        return instance;
    }

    /** The running Application: Firebase normally gets it from its own start-up provider. */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Exception e) {
            throw new IllegalStateException("FirebaseRemoteConfig: no running Application", e);
        }
    }

    /** Loads defaults from an XML resource of the app. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Map<String, String> parsed = parseDefaults(resourceId);
            synchronized (this) {
                defaults.clear();
                defaults.putAll(parsed);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            // A malformed XML resource fails the task here, while Firebase logs parse errors and
            // keeps the entries read before the error.
            return Tasks.forException(e);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = e.getValue();
                defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v));
            }
        }
        return Tasks.forResult(null);
    }

    private Map<String, String> parseDefaults(int resourceId) throws Exception {
        Map<String, String> out = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null, key = null, value = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) { key = null; value = null; }
                } else if (ev == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        // An entry with a key but no value is stored here as an empty string,
                        // while Firebase's parser skips any entry lacking a key or a value.
                        out.put(key.trim(), value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
        return out;
    }

    /** Nothing to fetch; completes successfully. */
    public Task<Void> fetch() { return Tasks.forResult(null); }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) { return Tasks.forResult(null); }

    /** Completes with false: no fetched values differ from the active ones. */
    public Task<Boolean> activate() { return Tasks.forResult(false); }

    public Task<Boolean> fetchAndActivate() { return Tasks.forResult(false); }

    /** Drops the defaults set in code or XML. */
    public synchronized Task<Void> reset() {
        defaults.clear();
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String v = defaults.get(key);
        return v == null ? new Value("", VALUE_SOURCE_STATIC) : new Value(v, VALUE_SOURCE_DEFAULT);
    }

    public String getString(String key) { return getValue(key).asString(); }
    public boolean getBoolean(String key) { return getValue(key).asBoolean(); }
    public long getLong(String key) { return getValue(key).asLong(); }
    public double getDouble(String key) { return getValue(key).asDouble(); }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new HashSet<>();
        for (String k : defaults.keySet()) if (prefix == null || k.startsWith(prefix)) keys.add(k);
        return keys;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : defaults.entrySet()) all.put(e.getKey(), new Value(e.getValue(), VALUE_SOURCE_DEFAULT));
        return Collections.unmodifiableMap(all);
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String raw;
        private final int source;

        Value(String raw, int source) { this.raw = raw; this.source = source; }

        @Override public String asString() { return raw; }
        @Override public byte[] asByteArray() { return raw.getBytes(StandardCharsets.UTF_8); }
        @Override public int getSource() { return source; }

        @Override public long asLong() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_LONG;
            try { return Long.parseLong(raw.trim()); }
            catch (NumberFormatException e) { throw new IllegalArgumentException(String.format(Locale.ROOT, "[Value: %s] cannot be converted to a long.", raw), e); }
        }

        @Override public double asDouble() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_DOUBLE;
            try { return Double.parseDouble(raw.trim()); }
            catch (NumberFormatException e) { throw new IllegalArgumentException(String.format(Locale.ROOT, "[Value: %s] cannot be converted to a double.", raw), e); }
        }

        @Override public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_BOOLEAN;
            String s = raw.trim();
            if (TRUE.matcher(s).matches()) return true;
            if (FALSE.matcher(s).matches()) return false;
            throw new IllegalArgumentException(String.format(Locale.ROOT, "[Value: %s] cannot be converted to a boolean.", raw));
        }
    }
}
