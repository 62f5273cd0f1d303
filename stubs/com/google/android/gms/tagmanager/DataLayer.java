/* Stand-in for Google Tag Manager's data layer (the older API): keeps the pushed values and hands each pushed event to the
 * container's function-call tag of the same name. */
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    private final Map<String, Object> values = new HashMap<>();
    private Container container;

    void attach(Container c) { container = c; }

    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) throw new IllegalArgumentException("odd number of arguments");
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return m;
    }

    /**
     * A map with an "event" key fires nothing here; Tag Manager's data layer treats such a push as
     * an event.
     */
    public void push(Map<String, Object> update) { values.putAll(update); }

    public void push(String key, Object value) { values.put(key, value); }

    public void pushEvent(String event, Map<String, Object> update) {
        values.putAll(update);
        if (container != null) container.fire(event, new HashMap<>(update));
    }

    public Object get(String key) { return values.get(key); }
}
