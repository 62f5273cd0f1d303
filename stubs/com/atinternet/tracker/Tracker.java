// Stand-in for the AT Internet tracker (com.atinternet.tracker.Tracker): builds screen and gesture
// hits and records them in memory (filtered by Privacy); nothing is sent.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> persistentParams = new LinkedHashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker setParam(String key, String value) {
        synchronized (this) { persistentParams.put(key, value); }
        return this;
    }

    public Tracker unsetParam(String key) {
        synchronized (this) { persistentParams.remove(key); }
        return this;
    }

    /** Records one hit made of the persistent parameters plus [params]. */
    public void send(Map<String, String> params) {
        Map<String, String> all;
        synchronized (this) { all = new LinkedHashMap<>(persistentParams); }
        all.putAll(params);
        Map<String, String> kept = Privacy.filter(all);
        if (kept == null) return;
        synchronized (this) { hits.add(kept); }
    }

    public synchronized List<Map<String, String>> getSentHits() { return new ArrayList<>(hits); }

    public Screens Screens() { return new Screens(this); }
    public Gestures Gestures() { return new Gestures(this); }

    /** A named hit with up to three chapters. */
    public abstract static class Hit<T extends Hit<T>> {
        final Tracker tracker;
        final String name;
        String chapter1, chapter2, chapter3;
        Hit(Tracker tracker, String name) { this.tracker = tracker; this.name = name; }
        @SuppressWarnings("unchecked") public T setChapter1(String c) { chapter1 = c; return (T) this; }
        @SuppressWarnings("unchecked") public T setChapter2(String c) { chapter2 = c; return (T) this; }
        @SuppressWarnings("unchecked") public T setChapter3(String c) { chapter3 = c; return (T) this; }
        public String getName() { return name; }

        /** Full label: chapters and name joined by "::". */
        String label() {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[] { chapter1, chapter2, chapter3, name }) {
                if (part == null || part.isEmpty()) continue;
                if (sb.length() > 0) sb.append("::");
                sb.append(part);
            }
            return sb.toString();
        }

        void sendAs(String type, String action) {
            Map<String, String> p = new HashMap<>();
            p.put("type", type);
            p.put("p", label());
            if (action != null) p.put("action", action);
            tracker.send(p);
        }
    }

    public static final class Screen extends Hit<Screen> {
        Screen(Tracker t, String name) { super(t, name); }
        public void sendView() { sendAs("screen", null); }
    }

    public static final class Gesture extends Hit<Gesture> {
        Gesture(Tracker t, String name) { super(t, name); }
        public void sendTouch() { sendAs("click", "A"); }
        public void sendNavigation() { sendAs("click", "N"); }
        public void sendExit() { sendAs("click", "S"); }
        public void sendDownload() { sendAs("click", "T"); }
        public void sendSearch() { sendAs("click", "IS"); }
    }

    public static final class Screens {
        private final Tracker tracker;
        Screens(Tracker tracker) { this.tracker = tracker; }
        public Screen add(String name) { return new Screen(tracker, name); }
    }

    public static final class Gestures {
        private final Tracker tracker;
        Gestures(Tracker tracker) { this.tracker = tracker; }
        public Gesture add(String name) { return new Gesture(tracker, name); }
    }
}
