// Stand-in for the AT Internet tracker (com.atinternet.tracker.ATInternet): holds the trackers.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public final class ATInternet {
    private static final ATInternet instance = new ATInternet();
    private final Map<String, Tracker> trackers = new HashMap<>();
    private Tracker defaultTracker;

    private ATInternet() {}

    public static ATInternet getInstance() { return instance; }

    public synchronized Tracker getDefaultTracker() {
        if (defaultTracker == null) defaultTracker = new Tracker();
        return defaultTracker;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker t = trackers.get(name);
        if (t == null) { t = new Tracker(); trackers.put(name, t); }
        return t;
    }
}
