package com.ldf.elle.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ldf.conf.DataURL;
import com.ldf.elle.model.Article;
import com.ldf.elle.model.Breve;
import com.ldf.elle.model.Breve3Photos;
import com.ldf.elle.model.Defile;
import com.ldf.elle.model.Dossier;
import com.ldf.elle.model.Gallery;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.GuideShopping;
import com.ldf.elle.model.ImageGalerie;
import com.ldf.elle.model.Livre;
import com.ldf.elle.model.NativeAd;
import com.ldf.elle.model.Ope;
import com.ldf.elle.model.OpeSpeDfp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The oldest version's article store (OLD-1), behind the DataManager.getInstance() calls of its
 * screens: one article list per theme slot (the feeds of DataURL; 11 the favourites, 13 an
 * operation's feed), downloaded in the background, priority theme first. List handlers hear 0
 * when their feed is in, 1 when it failed; article handlers 100 (known), 101 (details in), 102 (failed).
 */
final class FeedStore {
    static final int FAVORITES = 11, EVENT = 13;
    static String ARTICLE_URL = "http://localhost:8080/old/article/%s.json";

    private final Map<Integer, List<GlobalArticle>> lists = new HashMap<>();
    private final Set<Integer> done = new HashSet<>();
    private final Map<Integer, Long> refreshed = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(android.os.Looper.getMainLooper());
    private Activity rootActivity;
    private GlobalArticle pushArticle;
    private String coverCoid, coverCoidLivre;
    private int priority = 6;
    private volatile boolean downloading;

    void setRootActivity(Activity a) { rootActivity = a; }
    Activity getRootActivity() { return rootActivity; }
    void setPriority(int theme) { priority = theme; }
    boolean isDownloading() { return downloading; }
    synchronized boolean isDone(int theme) { return done.contains(theme); }
    GlobalArticle getPushArticle() { return pushArticle; }
    String getCoverCoidSelected() { return coverCoid; }
    void setCoverCoidSelected(String coid) { coverCoid = coid; }
    String getCoverCoidLivreSelected() { return coverCoidLivre; }
    void setCoverCoidLivreSelected(String coid) { coverCoidLivre = coid; }

    @SuppressWarnings("unchecked")
    synchronized <T extends GlobalArticle> List<T> list(int theme) {
        List<GlobalArticle> l = lists.get(theme);
        return l == null ? null : (List<T>) new ArrayList<>(l);
    }

    @SuppressWarnings("unchecked")
    synchronized <T extends GlobalArticle> T find(int theme, String coid) {
        List<GlobalArticle> l = lists.get(theme);
        if (l == null || coid == null) return null;
        for (GlobalArticle a : l) if (coid.equals(a.getContentobjectId())) return (T) a;
        return null;
    }

    synchronized GlobalArticle neighbour(int theme, String coid, int step) {
        List<GlobalArticle> l = lists.get(theme);
        if (l == null) return null;
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).getContentobjectId().equals(coid)) {
                int j = i + step;
                return j >= 0 && j < l.size() ? l.get(j) : null;
            }
        }
        return null;
    }

    static GlobalArticle create(JSONObject o) {
        String ct = o.optString("ct", "");
        switch (ct) {
            case "Article": return new Article(o);
            case "Breve": return new Breve(o);
            case "Breve3Photos": return new Breve3Photos(o);
            case "Defile": return new Defile(o);
            case "Dossier": return new Dossier(o);
            case "Gallery": return new Gallery(o);
            case "GuideShopping": return new GuideShopping(o);
            case "ImageGalerie": return new ImageGalerie(o);
            case "Livre": return new Livre(o);
            case "NativeAd": return new NativeAd(o);
            case "Ope": return new Ope(o);
            case "OpeSpeDfp": return new OpeSpeDfp(o);
            default: return new GlobalArticle(o);
        }
    }

    /** Loads a theme's feed (or the given address) in the background; the handler hears 0 or 1. */
    void load(final Context context, final Handler handler, final int theme, final String address) {
        final String url = address != null ? address : DataURL.listUrl.get(theme);
        if (url == null) { send(handler, 1); return; }
        executor.execute(() -> {
            JSONObject json = ApiManager.callAPI(context, url);
            List<GlobalArticle> parsed = new ArrayList<>();
            boolean ok = json != null;
            if (ok) {
                JSONArray array = json.optJSONArray("r");
                if (array == null) array = json.optJSONArray("list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) parsed.add(create(o));
                }
            }
            synchronized (FeedStore.this) {
                if (ok) { lists.put(theme, parsed); refreshed.put(theme, System.currentTimeMillis()); }
                done.add(theme);
            }
            send(handler, ok ? 0 : 1);
        });
    }

    /** Loads every DataURL feed, the priority theme first, unless all are in and no refresh is forced. */
    void downloadAll(final Context context, boolean force) {
        if (downloading) return;
        List<Integer> themes = new ArrayList<>();
        themes.add(priority);
        for (int i = 0; i < DataURL.listUrl.size(); i++) if (DataURL.listUrl.keyAt(i) != priority) themes.add(DataURL.listUrl.keyAt(i));
        downloading = true;
        for (int theme : themes) if (force || !isDone(theme)) load(context, null, theme, null);
        executor.execute(() -> downloading = false);
    }

    /** The article's details: the handler hears 100 when it is known already, then 101 or 102. */
    void loadArticle(final Context context, final Handler handler, final int theme, final String coid, final boolean push) {
        GlobalArticle known = push ? pushArticle : find(theme, coid);
        if (known != null && coid != null && coid.equals(known.getContentobjectId())) send(handler, 100);
        executor.execute(() -> {
            JSONObject json = ApiManager.callAPI(context, String.format(ARTICLE_URL, coid));
            if (json == null) { send(handler, 102); return; }
            GlobalArticle full = create(json);
            synchronized (FeedStore.this) {
                if (push) pushArticle = full;
                List<GlobalArticle> l = lists.get(theme);
                if (l != null) for (int i = 0; i < l.size(); i++) if (l.get(i).getContentobjectId().equals(coid)) l.set(i, full);
            }
            send(handler, 101);
        });
    }

    /** Adds the article to the favourites, or takes it out when it is in; the handler hears 0. */
    void toggleFavorite(Context context, Handler handler, int theme, String coid) {
        SharedPreferences prefs = context.getSharedPreferences("FavorisV1", Context.MODE_PRIVATE);
        GlobalArticle a = find(theme, coid);
        if (prefs.contains(coid)) prefs.edit().remove(coid).apply();
        else if (a != null && a.getJsonObject() != null) prefs.edit().putString(coid, a.getJsonObject().toString()).apply();
        loadFavorites(context, handler);
    }

    void loadFavorites(Context context, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("FavorisV1", Context.MODE_PRIVATE);
        List<GlobalArticle> favs = new ArrayList<>();
        for (Object v : prefs.getAll().values()) {
            try { favs.add(create(new JSONObject(String.valueOf(v)))); } catch (Exception ignored) { /* unreadable entry skipped */ }
        }
        synchronized (this) { lists.put(FAVORITES, favs); done.add(FAVORITES); }
        send(handler, 0);
    }

    String lastRefresh(int theme) {
        Long t;
        synchronized (this) { t = refreshed.get(theme); }
        if (t == null) return "";
        return "Mis à jour le " + new SimpleDateFormat("dd/MM à HH:mm", Locale.FRANCE).format(new Date(t));
    }

    private void send(Handler handler, int what) {
        if (handler != null) main.post(() -> handler.sendEmptyMessage(what));
    }
}
