// Stand-in for the AT Internet tracker (com.atinternet.tracker.Privacy): the visitor's privacy
// mode, which decides whether hits are kept. Held in memory.
package com.atinternet.tracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Privacy {
    private Privacy() {}

    public enum VisitorMode { OptIn, OptOut, Exempt, None, NoConsent }

    private static VisitorMode mode = VisitorMode.OptIn;
    private static final Map<String, Set<String>> includeBuffers = new HashMap<>();

    public static synchronized void setVisitorMode(VisitorMode visitorMode) { mode = visitorMode; }
    public static synchronized VisitorMode getVisitorMode() { return mode; }
    public static synchronized String getVisitorModeString() { return mode.name(); }

    /** Adds parameter keys a hit keeps in the given mode (used for Exempt). */
    public static synchronized void extendIncludeBufferForVisitorMode(String visitorMode, String... keys) {
        Set<String> set = includeBuffers.get(visitorMode);
        if (set == null) { set = new LinkedHashSet<>(); includeBuffers.put(visitorMode, set); }
        Collections.addAll(set, keys);
    }

    public static synchronized Set<String> getIncludeBuffer(String visitorMode) {
        Set<String> set = includeBuffers.get(visitorMode);
        return set == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(set));
    }

    /** The parameters a hit keeps in the current mode; null when the hit is dropped. */
    static synchronized Map<String, String> filter(Map<String, String> params) {
        switch (mode) {
            case OptOut:
            case NoConsent:
                return null;
            case Exempt: {
                Set<String> allowed = includeBuffers.get("Exempt");
                Map<String, String> kept = new HashMap<>();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (allowed != null && allowed.contains(e.getKey())) kept.put(e.getKey(), e.getValue());
                }
                return kept;
            }
            default:
                return new HashMap<>(params);
        }
    }
}
