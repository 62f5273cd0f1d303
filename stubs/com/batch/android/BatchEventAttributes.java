// Stand-in for the Batch push SDK (com.batch.android): attributes attached to a tracked event.
package com.batch.android;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BatchEventAttributes {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public BatchEventAttributes put(String key, String value) { values.put(key, value); return this; }
    public BatchEventAttributes put(String key, boolean value) { values.put(key, value); return this; }
    public BatchEventAttributes put(String key, long value) { values.put(key, value); return this; }
    public BatchEventAttributes put(String key, double value) { values.put(key, value); return this; }

    public Map<String, Object> getValues() { return Collections.unmodifiableMap(values); }

    @Override public String toString() { return values.toString(); }
}
