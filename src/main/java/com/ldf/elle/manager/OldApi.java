/*
 * Builds the content service request URLs by joining BASE, a path and query parameters. BASE is a
 * mutable static that is read on every call, so changing it changes every address built
 * afterwards.
 */
package com.ldf.elle.manager;

/**
 * The older versions' content service addresses, for their DataManager tasks (written from the
 * tasks' callers). A setting: it points at this machine's content server.
 */
final class OldApi {
    static String BASE = "http://localhost:8080/old";

    static String menu() { return BASE + "/menu.json"; }
    static String astro() { return BASE + "/astro.json"; }
    static String rubric(String alias, int start) { return BASE + "/rubrique/" + alias + ".json?start=" + start; }
    static String article(String id) { return BASE + "/article/" + id + ".json"; }
    static String search(String query, int start) {
        // The query is URL-encoded as UTF-8, so "robe rouge" becomes "robe+rouge". Java always
        // supports UTF-8, so the checked exception cannot occur and is rethrown unchecked. Aliases
        // and ids are appended without encoding.
        try { return BASE + "/search.json?q=" + java.net.URLEncoder.encode(query, "UTF-8") + "&start=" + start; }
        catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }
    static String comments(String id, int start) { return BASE + "/article/" + id + "/comments.json?start=" + start; }

    private OldApi() { }
}
