/* Stand-in for Google Tag Manager's container (the older API, no served version keeps it): its values and function-call tags,
 * read from a container JSON resource ({"values": {...}, "tags": [{"function": name, ...parameters}]}). */
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {
    public interface FunctionCallTagCallback {
        void execute(String functionName, Map<String, Object> parameters);
    }

    private final String id;
    private final Map<String, Object> values;
    private final Map<String, FunctionCallTagCallback> tagCallbacks = new HashMap<>();

    Container(String id, Map<String, Object> values) { this.id = id; this.values = values; }

    public String getContainerId() { return id; }
    public String getString(String key) { Object v = values.get(key); return v == null ? "" : String.valueOf(v); }
    public long getLong(String key) { Object v = values.get(key); try { return v == null ? 0 : Long.parseLong(String.valueOf(v)); } catch (NumberFormatException e) { return 0; } }
    public boolean getBoolean(String key) { return Boolean.parseBoolean(String.valueOf(values.get(key))); }

    public void registerFunctionCallTagCallback(String name, FunctionCallTagCallback callback) { tagCallbacks.put(name, callback); }

    /** Runs the function-call tag registered under the event's name, if any. */
    void fire(String name, Map<String, Object> parameters) {
        FunctionCallTagCallback cb = tagCallbacks.get(name);
        if (cb != null) cb.execute(name, parameters);
    }
}
