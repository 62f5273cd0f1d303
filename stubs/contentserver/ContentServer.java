/*
 * Stand-in for the app's outside content server (the hosts that remote_config_defaults.xml points at
 * http://localhost:8080: api_url_v3, resize_url, cdn_url, astro_url, templates, static pages). It is not
 * the real service: a small local HTTP server (JDK com.sun.net.httpserver + Gson) that computes every
 * answer per request from its own data set, data/articles.json and data/site.json beside this file.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ContentServer {

    /** Web site prefix of article urls; the app strips it before asking article/__URL__. */
    public static final String SITE = "https://www.magazine.example/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern ASTRO = Pattern.compile("astro/([^/]+)/daily");
    private static final Pattern SIZE = Pattern.compile("(?:^|/)(?:r|rcrop)/(\\d*),(\\d*)");
    private static final Pattern IMAGE = Pattern.compile("[^?#]+\\.(jpe?g|png|webp|gif)", Pattern.CASE_INSENSITIVE);

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject site;
    private final Map<String, JsonObject> rubrics = new LinkedHashMap<>();      // path -> rubric
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();  // path -> articles, newest first
    private final Map<Integer, JsonObject> byId = new LinkedHashMap<>();
    private final Map<String, JsonObject> byUrl = new HashMap<>();              // "mode/slug-1001" -> article
    private final Map<String, JsonObject> videos = new HashMap<>();
    private final Map<String, Integer> streams = new HashMap<>();             // "hls/NAME" -> segment count
    private final Map<String, JsonObject> players = new HashMap<>();          // video player id -> article
    private final List<JsonObject> all = new ArrayList<>();                     // every article, newest first

    private record Reply(int status, String type, byte[] body) {}

    private ContentServer(int port) throws IOException {
        site = JsonParser.parseString(readData("site.json")).getAsJsonObject();
        for (JsonElement r : JsonParser.parseString(readData("articles.json")).getAsJsonObject().getAsJsonArray("rubrics")) {
            JsonObject rub = r.getAsJsonObject();
            String path = rub.get("path").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : rub.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("_rubric", path);
                list.add(a);
                byId.put(a.get("id").getAsInt(), a);
                byUrl.put(urlPath(a), a);
                if (a.has("video")) videos.put(a.get("video").getAsString(), a);
                // A full stream has six 4-second segments, a preview two.
                if (a.has("streaming_video")) streams.put(str(a, "streaming_video").replaceFirst("/[^/]*$", ""), 6);
                if (a.has("streaming_preview_video")) streams.put(str(a, "streaming_preview_video").replaceFirst("/[^/]*$", ""), 2);
                for (String k : new String[]{"dailymotion_id", "dailymotion_preview_id"}) if (a.has(k)) players.put(str(a, k), a);
            }
            list.sort((x, y) -> str(y, "published").compareTo(str(x, "published")));
            rubrics.put(path, rub);
            lists.put(path, list);
            all.addAll(list);
        }
        all.sort((x, y) -> str(y, "published").compareTo(str(x, "published")));
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "content-server"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/profile/", new accountserver.AccountServer(id -> byId.containsKey(id) ? article(byId.get(id)) : null)::handle); // api_profile_url
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks any free port. */
    public static ContentServer start(int port) throws IOException { return new ContentServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** "http://localhost:PORT/"; the app's api_url_v3 is baseUrl() + "api/v3/". */
    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content stand-in listening on " + s.baseUrl() + " (api: " + s.baseUrl() + "api/v3/)");
    }

    static String readData(String name) throws IOException { return readData("contentserver", name); }

    /** Data of the stand-in STUB (contentserver, accountserver): -DSTUB.data=DIR, else the class path (STUB/data/), else ./stubs/STUB/data. */
    public static String readData(String stub, String name) throws IOException {
        String dir = System.getProperty(stub + ".data");
        if (dir != null) return Files.readString(Path.of(dir, name));
        try (InputStream in = ContentServer.class.getResourceAsStream("/" + stub + "/data/" + name)) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path p = Path.of("stubs", stub, "data", name);
        if (Files.isRegularFile(p)) return Files.readString(p);
        throw new FileNotFoundException(stub + " stand-in data not found: " + name);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (MagazineCatalog.handle(ex)) return;   // the magazine catalogue, tickets and issue downloads
        Reply reply;
        try {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) reply = error(405, "method_not_allowed", method);
            else reply = route(ex.getRequestURI().getPath().replaceAll("/{2,}", "/"), query(ex.getRequestURI().getRawQuery()));
        } catch (IllegalArgumentException e) {
            reply = error(400, "bad_request", e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, "server_error", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.status() == 204) ex.getResponseHeaders().set("Content-Length", "0"); // as a 204 checker expects
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status(), head || reply.body().length == 0 ? -1 : reply.body().length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(reply.body()); }
        ex.close();
    }

    /** A request's query parameters, decoded. */
    public static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private Reply route(String path, Map<String, String> q) {
        if (path.startsWith("/api/v3/")) return api(path.substring(8), q);
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        String head = slash < 0 ? p : p.substring(0, slash), rest = slash < 0 ? "" : p.substring(slash + 1);
        switch (head) {
            case "cdn": return image(rest, false);
            case "resize": return image(rest, true);
            case "templates": return template(rest);
            case "pages": return page(rest);
            case "astro": return astroPage(rest);
            case "video": return videoPage(rest, q.containsKey("preview"));
            case "generate_204": return new Reply(204, "text/plain", new byte[0]); // the app's connectivity check
            case "hls": return hls(rest);
            case "player": return playerPage(rest.replaceFirst("^embed/video/", ""));
            default: return api(p, q); // e.g. "/premium", PremiumFragment's fallback path, resolves against the host root
        }
    }

    private Reply api(String p, Map<String, String> q) {
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.equals("home")) return json(home());
        if (p.equals("magazine/cover")) return json(cover());
        if (p.equals("premium-conversion")) return json(premiumConversion());
        if (p.equals("premium")) return json(listing(all.stream().filter(a -> bool(a, "premium")).toList(), q, true));
        if (p.startsWith("article/id/")) {
            JsonObject a;
            try { a = byId.get(Integer.parseInt(p.substring(11))); } catch (NumberFormatException e) { a = null; }
            return a == null ? error(404, "not_found", "article " + p.substring(11)) : json(article(a));
        }
        if (p.startsWith("article/")) {
            String key = p.substring(8).replaceFirst("^https?:/+[^/]+/", "").replaceFirst("\\.html$", "");
            JsonObject a = byUrl.get(key);
            return a == null ? error(404, "not_found", "article " + key) : json(article(a));
        }
        if (p.equals("search") || p.startsWith("search/")) return json(search(p.length() > 7 ? p.substring(7) : "", q));
        Matcher m = ASTRO.matcher(p);
        if (m.matches()) {
            JsonArray signs = signs(m.group(1));
            if (signs.isEmpty()) return error(404, "not_found", "sign " + m.group(1));
            JsonObject o = new JsonObject();
            o.add("astro", signs);
            o.addProperty("date", LocalDate.now().toString());
            return json(o);
        }
        String rubric = p.startsWith("rubric/") ? p.substring(7) : p;
        if (lists.containsKey(rubric)) return json(listing(lists.get(rubric), q, true));
        return error(404, "not_found", "no route for " + p);
    }

    // ---------------------------------------------------------------- JSON answers

    private JsonObject home() {
        JsonObject h = site.getAsJsonObject("home"), o = new JsonObject();
        o.add("a_la_une", picks(h.getAsJsonArray("a_la_une")));
        o.add("hp_redac", picks(h.getAsJsonArray("hp_redac")));
        o.add("naa", articles(all.stream().filter(a -> bool(a, "premium")).limit(h.get("naa_count").getAsInt()).toList()));
        for (Map.Entry<String, JsonObject> r : rubrics.entrySet()) {
            JsonElement key = r.getValue().get("home_key");
            if (key != null && !key.isJsonNull())
                o.add(key.getAsString(), articles(lists.get(r.getKey()).stream().limit(h.get("section_count").getAsInt()).toList()));
        }
        o.add("fraicheur", articles(all.stream().limit(h.get("fraicheur_count").getAsInt()).toList()));
        o.addProperty("couv_mag", str(site.getAsJsonObject("cover"), "img"));
        return o;
    }

    private JsonArray picks(JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : ids) if (byId.containsKey(id.getAsInt())) l.add(byId.get(id.getAsInt()));
        return articles(l);
    }

    private JsonObject cover() {
        JsonObject c = site.getAsJsonObject("cover"), o = new JsonObject();
        o.addProperty("img", str(c, "img"));
        o.addProperty("url", str(c, "url"));
        return o;
    }

    private JsonArray premiumConversion() {
        JsonArray r = new JsonArray();
        all.stream().filter(a -> bool(a, "premium")).limit(site.get("premium_conversion_count").getAsInt()).forEach(a -> r.add(more(a)));
        return r;
    }

    /** ArticleResponse: total, r = the page [offset, offset+limit), mea = the first article on page one. */
    private JsonObject listing(List<JsonObject> list, Map<String, String> q, boolean mea) {
        int limit = Math.max(0, Math.min(100, intParam(q, "limit", 20))), offset = Math.max(0, intParam(q, "offset", 0));
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("r", articles(list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit))));
        if (mea) o.add("mea", articles(offset == 0 && !list.isEmpty() ? list.subList(0, 1) : List.of()));
        return o;
    }

    private static int intParam(Map<String, String> q, String name, int dflt) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) return dflt;
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new IllegalArgumentException(name + " is not a number: " + v); }
    }

    /** Every word of the query (accents and case ignored) must occur in the rubric, title, headline, body or gallery captions. */
    private JsonObject search(String words, Map<String, String> q) {
        List<String> terms = new ArrayList<>();
        for (String w : fold(words).split("[^a-z0-9]+")) if (!w.isEmpty()) terms.add(w);
        List<JsonObject> hits = new ArrayList<>();
        if (!terms.isEmpty()) for (JsonObject a : all) {
            StringBuilder text = new StringBuilder(str(rubrics.get(str(a, "_rubric")), "title")).append(' ').append(str(a, "title")).append(' ').append(str(a, "headline")).append(' ').append(str(a, "body").replaceAll("<[^>]*>", " "));
            if (a.has("gallery")) for (JsonElement g : a.getAsJsonArray("gallery")) text.append(' ').append(str(g.getAsJsonObject(), "title"));
            String t = " " + fold(text.toString()).replaceAll("[^a-z0-9]+", " ") + " ";
            if (terms.stream().allMatch(w -> t.contains(w))) hits.add(a);
        }
        return listing(hits, q, false);
    }

    private JsonArray signs(String sign) {
        JsonArray r = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("astro")) {
            JsonObject s = e.getAsJsonObject();
            if (sign.equals("all") || fold(sign).equals(str(s, "slug")) || fold(sign).equals(fold(str(s, "signe")))) {
                JsonObject o = s.deepCopy();
                o.remove("slug");
                r.add(o);
            }
        }
        return r;
    }

    private JsonArray articles(List<JsonObject> l) {
        JsonArray r = new JsonArray();
        for (JsonObject a : l) r.add(article(a));
        return r;
    }

    /** The model's Article (com.ldf.elle.view.network.model.Article), derived from one data entry. */
    private JsonObject article(JsonObject a) {
        int id = a.get("id").getAsInt();
        String rub = str(a, "_rubric"), slug = str(a, "slug"), title = str(a, "title"), rubTitle = str(rubrics.get(rub), "title");
        JsonObject o = new JsonObject();
        o.add("author", a.get("author"));
        o.addProperty("body", str(a, "body").replace("__BASE__", baseUrl()));
        o.addProperty("coid", id);
        o.addProperty("copyright", "Photo : " + str(a, "author").replaceAll("[\\[\\]\"]", ""));
        o.addProperty("ct", str(a, "ct"));
        if (a.has("video")) {
            String src = baseUrl() + "video/" + str(a, "video");
            o.addProperty("embed_video", "<iframe src=\"" + src + "\" width=\"560\" height=\"315\" frameborder=\"0\" allowfullscreen></iframe>");
            o.addProperty("url_embed_video", src);
            o.addProperty("preview_embed_video", "<iframe src=\"" + src + "?preview=1\" width=\"560\" height=\"315\" frameborder=\"0\"></iframe>");
        }
        o.addProperty("headline", str(a, "headline"));
        for (String k : new String[]{"streaming_video", "streaming_preview_video"}) if (a.has(k)) o.addProperty(k, baseUrl() + str(a, k));
        for (String k : new String[]{"dailymotion_id", "dailymotion_preview_id"}) if (a.has(k)) o.addProperty(k, str(a, k));
        o.addProperty("img", rub + "/" + slug + ".jpg");
        o.addProperty("img_landscape", rub + "/" + slug + "-paysage.jpg");
        o.addProperty("img_square", rub + "/" + slug + "-carre.jpg");
        o.addProperty("legend", title);
        o.addProperty("modified_date", str(a, "modified"));
        o.addProperty("noid", String.valueOf(id));
        o.addProperty("provider", "Rédaction");
        o.addProperty("published_date", str(a, "published"));
        JsonArray more = new JsonArray();
        lists.get(rub).stream().filter(x -> x != a).limit(3).forEach(x -> more.add(more(x)));
        o.add("a_lire_aussi", more);
        o.addProperty("thematic", rubTitle);
        o.addProperty("home_title", title);
        o.addProperty("title", title);
        o.addProperty("rubrique", rubTitle);
        o.addProperty("url_mobile", SITE + urlPath(a));
        o.addProperty("url_web", SITE + urlPath(a));
        o.addProperty("url", SITE + urlPath(a));
        o.addProperty("premium", bool(a, "premium"));
        if (a.has("shop")) {
            JsonObject shop = new JsonObject();
            shop.addProperty("url", SITE + "shop/" + slug);
            shop.addProperty("text", str(a, "shop"));
            o.add("shop_link", shop);
        }
        if (a.has("gallery")) {
            JsonArray children = new JsonArray();
            int i = 0;
            for (JsonElement g : a.getAsJsonArray("gallery")) {
                JsonObject s = g.getAsJsonObject(), c = new JsonObject();
                i++;
                c.addProperty("coid", id * 100 + i);
                c.addProperty("ct", "article");
                c.addProperty("title", str(s, "title"));
                c.addProperty("legend", str(s, "legend"));
                c.addProperty("headline", str(s, "legend"));
                c.addProperty("url_web", SITE + urlPath(a) + "?photo=" + i);
                if (a.has("shop")) {
                    JsonObject shop = new JsonObject();
                    shop.addProperty("url", SITE + "shop/" + slug + "-" + i);
                    shop.addProperty("text", str(a, "shop"));
                    c.add("shop_link", shop);
                }
                c.addProperty("body", "<p>" + str(s, "legend") + "</p>");
                c.addProperty("img", rub + "/" + slug + "-" + i + ".jpg");
                c.addProperty("img_landscape", rub + "/" + slug + "-" + i + ".jpg");
                c.addProperty("copyright", o.get("copyright").getAsString());
                c.addProperty("premium", bool(a, "premium"));
                children.add(c);
            }
            o.add("children", children);
        }
        return o;
    }

    /** The model's More (a_lire_aussi entries and premium-conversion cards). */
    private JsonObject more(JsonObject a) {
        JsonObject m = new JsonObject();
        m.addProperty("id", a.get("id").getAsInt());
        m.addProperty("title", str(a, "title"));
        m.addProperty("ct", str(a, "ct"));
        m.addProperty("url", SITE + urlPath(a));
        m.addProperty("picture_url", str(a, "_rubric") + "/" + str(a, "slug") + ".jpg");
        m.addProperty("premium", bool(a, "premium"));
        if (a.has("gallery")) m.addProperty("nb_children", a.getAsJsonArray("gallery").size());
        return m;
    }

    private static String urlPath(JsonObject a) { return str(a, "_rubric") + "/" + str(a, "slug") + "-" + a.get("id").getAsInt(); }

    // ---------------------------------------------------------------- HTML and images

    private Reply template(String name) {
        if (name.equals("article.html")) return html(str(site, "article_template"));
        JsonElement slot = site.getAsJsonObject("pub_templates").get(name);
        if (slot == null) return error(404, "not_found", "template " + name);
        return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"margin:0\"><div class=\"pub\" data-slot=\"" + slot.getAsString() + "\" style=\"height:250px;background:#eee;"
                + "display:flex;align-items:center;justify-content:center;font-family:sans-serif;color:#888\">Publicité</div></body></html>");
    }

    private Reply page(String name) {
        JsonElement e = site.getAsJsonObject("pages").get(name.replaceFirst("/$", ""));
        if (e == null) return error(404, "not_found", "page " + name);
        StringBuilder b = new StringBuilder();
        for (JsonElement t : e.getAsJsonObject().getAsJsonArray("text")) b.append("<p>").append(t.getAsString()).append("</p>");
        return htmlPage(str(e.getAsJsonObject(), "title"), b.toString());
    }

    /** astro_url + "/" + sign (the share link): today's horoscope of one sign as a web page. */
    private Reply astroPage(String rest) {
        String sign = rest.replaceFirst("/?(daily)?/?$", "");
        sign = sign.substring(sign.lastIndexOf('/') + 1);
        JsonArray s = sign.isEmpty() || sign.equals("all") ? new JsonArray() : signs(sign);
        if (s.isEmpty()) return error(404, "not_found", "sign " + rest);
        JsonObject d = s.get(0).getAsJsonObject();
        StringBuilder b = new StringBuilder("<p><em>" + LocalDate.now() + "</em></p>");
        String[][] parts = {{"amour", "Amour"}, {"argent", "Argent"}, {"sante", "Santé"}, {"travail", "Travail"},
                {"famille_foyer", "Famille"}, {"vie_sociale", "Vie sociale"}, {"clin_doeil", "Clin d'œil"}, {"citation", "Citation"}, {"nombre_chance", "Nombre chance"}};
        for (String[] p : parts) b.append("<h2>").append(p[1]).append("</h2><p>").append(str(d, p[0])).append("</p>");
        return htmlPage("Horoscope du jour : " + str(d, "signe"), b.toString());
    }

    private Reply videoPage(String name, boolean preview) {
        JsonObject a = videos.get(name);
        if (a == null) return error(404, "not_found", "video " + name);
        return htmlPage((preview ? "Extrait : " : "Vidéo : ") + str(a, "title"), "<div style=\"background:#000;color:#fff;padding:40px\">▶ " + str(a, "headline") + "</div>");
    }

    /** hls/NAME/index.m3u8: an HLS media playlist of 4-second segments hls/NAME/N.aac (silent AAC audio). */
    private Reply hls(String rest) {
        int slash = rest.lastIndexOf('/');
        Integer count = slash < 0 ? null : streams.get("hls/" + rest.substring(0, slash));
        String file = slash < 0 ? "" : rest.substring(slash + 1);
        if (count == null) return error(404, "not_found", "stream " + rest);
        if (file.equals("index.m3u8")) {
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < count; i++) b.append("#EXTINF:4.0,\n").append(i).append(".aac\n");
            return new Reply(200, "application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.US_ASCII));
        }
        Matcher m = Pattern.compile("(\\d+)\\.aac").matcher(file);
        if (!m.matches() || Integer.parseInt(m.group(1)) >= count) return error(404, "not_found", "segment " + rest);
        return new Reply(200, "audio/aac", silentAdts(4));
    }

    /**
     * SECONDS of silence as ADTS frames of AAC-LC, 44.1 kHz mono, 1024 samples each. Each frame's payload is one
     * single-channel element with no scale factor bands (all spectral values zero) and the END element.
     */
    static byte[] silentAdts(int seconds) {
        byte[] payload = {0, 0, 0, 7}; // SCE id 0, tag 0, global_gain 0, ics_info all 0 (max_sfb 0), no pulse/tns/gain data; END (7)
        int len = 7 + payload.length, frames = (seconds * 44100 + 1023) / 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int f = 0; f < frames; f++) {
            // syncword, MPEG-4, layer 0, no CRC; profile LC (1), rate index 4 (44.1 kHz), channels 1; frame length; buffer fullness 0x7FF; 1 raw block
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) (0x40 | (4 << 2)), (byte) (0x40 | (len >> 11)),
                    (byte) (len >> 3), (byte) (((len & 7) << 5) | 0x1F), (byte) 0xFC}, 0, 7);
            out.write(payload, 0, payload.length);
        }
        return out.toByteArray();
    }

    /** player/embed/video/ID: the video player's page for a video id of the data set (a full video or its preview). */
    private Reply playerPage(String id) {
        JsonObject a = players.get(id.replaceFirst("[/?].*$", ""));
        if (a == null) return error(404, "not_found", "Cette vidéo n'existe pas : " + id);
        boolean preview = id.startsWith(str(a, "dailymotion_preview_id")) && a.has("dailymotion_preview_id");
        return htmlPage((preview ? "Extrait : " : "Vidéo : ") + str(a, "title"), "<div style=\"background:#000;color:#fff;padding:40px\">▶ " + str(a, "headline") + "</div>");
    }

    /** cdn_url/NAME and resize_url/[r|rcrop/W,H/][blur/..../]img/NAME: a solid placeholder PNG, colour from the name. */
    private Reply image(String rest, boolean resize) {
        int at = rest.indexOf("img/");
        String name = resize && at >= 0 && (at == 0 || rest.charAt(at - 1) == '/') ? rest.substring(at + 4) : rest;
        if (!IMAGE.matcher(name).matches()) return error(404, "not_found", "image " + rest);
        int w = name.startsWith("magazine/") ? 240 : 320, h = name.startsWith("magazine/") ? 320 : 240; // covers are portrait
        Matcher m = SIZE.matcher(rest);
        if (resize && m.find()) {
            int rw = m.group(1).isEmpty() ? 0 : Integer.parseInt(m.group(1)), rh = m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2));
            if (rw > 0 && rh > 0) { double k = 320.0 / Math.max(rw, rh); w = Math.max(1, (int) (rw * k)); h = Math.max(1, (int) (rh * k)); }
        }
        int hash = name.hashCode();
        int rgb = ((0x80 + (hash & 0x7f)) << 16) | ((0x80 + ((hash >> 8) & 0x7f)) << 8) | (0x80 + ((hash >> 16) & 0x7f));
        return new Reply(200, "image/png", png(w, h, rgb));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w); hd.writeInt(h); hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length); out.write(t); out.write(data); out.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- helpers

    private static Reply json(JsonElement e) { return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8)); }

    private static Reply html(String s) { return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static Reply htmlPage(String title, String body) {
        return html("<!DOCTYPE html><html lang=\"fr\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body style=\"font-family:serif;margin:16px\"><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** The model's ErrorResponse: type, title, message. */
    private static Reply error(int status, String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", status == 404 ? "Contenu introuvable" : "Une erreur est survenue");
        o.addProperty("message", message);
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
