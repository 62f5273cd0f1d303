/*
 * Part of the content stand-in (not the real magazine service): the reader catalogue's routes the app
 * calls, computed from data/magazine.json beside this file.
 *   POST profile/evdarix/catalog/android        the title with its issues (NetworkApiClient.fetchEvdarixCatalog)
 *   POST profile/evdarix/ticket/create/android  {"issue": mid} -> {"mid": ticket} for a user who may read
 *   GET  access/{ticket}/download.complete      the issue's ZIP (IssueArchive), where the setting
 *                                               evdarix_download_url points EvdarixDownload
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class MagazineCatalog {
    private MagazineCatalog() {}

    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();   // ticket -> issue mid

    /** Who may read: the bearer token's user state (set by the account stand-in); nobody by default. */
    public static volatile Predicate<String> mayRead = token -> false;

    /** The data set: the title, its version and its issues (mid, number, date, title, pages, articles). */
    public static JsonObject data() {
        try {
            return JsonParser.parseString(ContentServer.readData("magazine.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The catalogue as the app parses it: [{title, periodicity, mid, versions[{is_main, language_code, name, mid, issues[{mid, number, date}]}]}]. */
    public static JsonArray catalog() {
        JsonObject d = data();
        JsonObject version = d.getAsJsonObject("version").deepCopy();
        version.addProperty("is_main", true);
        JsonArray issues = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("issues")) {
            JsonObject i = e.getAsJsonObject(), out = new JsonObject();
            for (String k : new String[]{"mid", "number", "date"}) out.add(k, i.get(k));
            issues.add(out);
        }
        version.add("issues", issues);
        JsonObject title = new JsonObject();
        for (String k : new String[]{"title", "periodicity", "mid"}) title.add(k, d.get(k));
        JsonArray versions = new JsonArray();
        versions.add(version);
        title.add("versions", versions);
        JsonArray all = new JsonArray();
        all.add(title);
        return all;
    }

    /** A ticket for the issue, or null when the issue is unknown or the token's user may not read. */
    public static String ticket(String issueMid, String token) {
        if (issue(issueMid) == null || !mayRead.test(token)) return null;
        String ticket = UUID.randomUUID().toString();
        TICKETS.put(ticket, issueMid);
        return ticket;
    }

    /** The ZIP of the ticket's issue, or null for an unknown ticket. */
    public static byte[] download(String ticket) {
        String mid = ticket == null ? null : TICKETS.get(ticket);
        return mid == null ? null : IssueArchive.zip(issue(mid));
    }

    /** Answers the magazine routes (see the top of this file); false leaves the call to the content server. */
    static boolean handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        boolean post = ex.getRequestMethod().equals("POST");
        if (post && path.equals("/profile/evdarix/catalog/android")) {
            reply(ex, 200, "application/json; charset=utf-8", catalog().toString().getBytes(StandardCharsets.UTF_8));
        } else if (post && path.equals("/profile/evdarix/ticket/create/android")) {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String issue = body.isJsonObject() && body.getAsJsonObject().has("issue") ? body.getAsJsonObject().get("issue").getAsString() : null;
            String ticket = ticket(issue, token);
            JsonObject out = new JsonObject();
            if (ticket != null) out.addProperty("mid", ticket);
            else { out.addProperty("type", "forbidden"); out.addProperty("title", "Lecture réservée aux abonnés"); }
            reply(ex, ticket != null ? 200 : 403, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/access/[^/]+/download\\.complete")) {
            byte[] zip = download(path.split("/")[2]);
            if (zip == null) reply(ex, 404, "text/plain", "unknown ticket".getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, "application/zip", zip);
        } else {
            return false;
        }
        return true;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);   // a Content-Length
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    static JsonObject issue(String mid) {
        for (JsonElement e : data().getAsJsonArray("issues"))
            if (e.getAsJsonObject().get("mid").getAsString().equals(mid)) return e.getAsJsonObject();
        return null;
    }
}
