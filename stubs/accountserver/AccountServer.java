/*
 * Stand-in for the app's outside account server (remote config api_profile_url, which points at
 * http://localhost:8080/profile/). It is not the real service: the content server stand-in
 * (contentserver.ContentServer) serves it under /profile/ on the same port. Every answer is computed
 * from its own state: the accounts created through it, the tokens it issued, and its data set
 * (data/accounts.json beside this file: app clients, newsletters, print subscribers).
 *
 * Other route classes hook in with one line in ROUTES below: a Routes answers a Call or returns null.
 * The state of the caller is readable from any route: call.account(), or AccountServer.accountFor(token).
 */
package accountserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntFunction;
import java.util.regex.Pattern;

public final class AccountServer {

    /** A route class: answers the call, or null when the route is not its own. */
    public interface Routes { Answer answer(Call call); }

    /** Status and JSON body (null: no body). */
    public record Answer(int status, JsonElement body) {}

    /** One request: method, path under /profile/ (no leading slash), query, bearer token, JSON body. */
    public final class Call {
        public final String method, path, token;
        public final Map<String, String> query;
        public final JsonElement body;
        Call(String method, String path, Map<String, String> query, String token, JsonElement body) {
            this.method = method; this.path = path; this.query = query; this.token = token; this.body = body;
        }
        /** The signed-in account of the bearer token; null for a guest token or an unknown one. */
        public Account account() { synchronized (AccountServer.this) { return accountOf(token); } }
        /** True when the bearer token was issued by this server (guest or account). */
        public boolean tokenKnown() { synchronized (AccountServer.this) { return tokens.containsKey(token); } }
        public String str(String key) { return body != null && body.isJsonObject() ? s(body.getAsJsonObject(), key) : null; }
    }

    /** An account as kept by the server. Other routes read premium/magellanId. */
    public static final class Account {
        public final int id;
        public String email, password, firstName, lastName, zipCode, country, birthDate, magellanId;
        public Integer gender;
        public boolean premium;
        public final String laUserToken = UUID.randomUUID().toString();
        final Map<Integer, JsonObject> newsletters = new LinkedHashMap<>();   // id -> UserNewsletter
        final Map<Integer, Integer> bookmarks = new LinkedHashMap<>();          // bookmark id -> article id
        final Map<String, String> social = new HashMap<>();                     // provider -> token
        Account(int id, String email, String password) { this.id = id; this.email = email; this.password = password; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static volatile AccountServer current;

    private final JsonObject data;
    private final IntFunction<JsonElement> articles;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();          // access token -> account id (0: guest)
    private final Map<String, Integer> refreshTokens = new HashMap<>();   // refresh token -> account id (0: guest)
    private final Map<String, Integer> resetRequests = new HashMap<>();   // reset code -> account id
    private final Map<String, Integer> activated = new HashMap<>();       // subscriber number -> account id
    private int nextAccount = 1, nextBookmark = 1;

    /** Route classes, tried in order; add one line here to hook another. */
    private final List<Routes> ROUTES = List.of(
            this::own
    );

    /** articles: the content server's article (app model) by id, or null. */
    public AccountServer(IntFunction<JsonElement> articles) {
        this.articles = articles;
        try {
            data = JsonParser.parseString(contentserver.ContentServer.readData("accountserver", "accounts.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        current = this;
        // Issue tickets go to accounts whose print subscription is attached (premium).
        contentserver.MagazineCatalog.mayRead = token -> { Account a = accountFor(token); return a != null && a.premium; };
    }

    /** The account behind a bearer token in the server last started, or null (guest, unknown). */
    public static Account accountFor(String token) {
        AccountServer s = current;
        if (s == null) return null;
        synchronized (s) { return s.accountOf(token); }
    }

    // ---------------------------------------------------------------- HTTP

    /** HttpServer context handler for /profile/. */
    public void handle(HttpExchange ex) throws IOException {
        if (contentserver.MagazineCatalog.handle(ex)) return;   // profile/evdarix/...: the magazine catalogue and tickets
        Answer a;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/profile/?", "").replaceAll("/$", "");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = raw.isBlank() ? null : JsonParser.parseString(raw);
            Call call = new Call(ex.getRequestMethod(), path, contentserver.ContentServer.query(ex.getRequestURI().getRawQuery()), token, body);
            a = null;
            for (Routes r : ROUTES) if ((a = r.answer(call)) != null) break;
            if (a == null) a = error(404, "not_found", "Introuvable", "Aucune route " + call.method + " " + path);
        } catch (RuntimeException e) {
            a = error(400, "bad_request", "Requête invalide", String.valueOf(e.getMessage()));
        }
        byte[] out = a.body() == null ? new byte[0] : GSON.toJson(a.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(a.status(), out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        ex.close();
    }

    // ---------------------------------------------------------------- routes

    private synchronized Answer own(Call c) {
        String m = c.method, p = c.path;
        if (m.equals("POST") && p.equals("authenticate")) return authenticate(c);
        if (m.equals("POST") && p.equals("authenticate/refresh")) return refresh(c, false);
        // Every other route needs a token this server issued; anything else is an expired token (498).
        if (!tokens.containsKey(c.token)) return error(498, "invalid_token", "Session expirée", "Le jeton est invalide ou a expiré.");
        if (m.equals("POST")) switch (p) {
            case "account/login": return login(c);
            case "account/register": return register(c);
            case "account/reset_password": return resetPassword(c);
            case "account/refresh": return refresh(c, true);
            case "magellan/check/sub": return checkSub(c);
            case "magellan/check/credentials": return checkCredentials(c);
        }
        if (m.equals("POST") && p.startsWith("account/social/")) return social(c, p.substring(15));
        if (m.equals("GET") && p.equals("newsletters")) return newsletters(accountOf(c.token));
        if (m.equals("GET") && p.startsWith("account/inapp/")) return error(404, "not_found", "Aucun achat", "Aucun achat intégré n'est connu pour ce compte.");
        if (!p.equals("me") && !p.startsWith("me/")) return null;
        Account a = accountOf(c.token);
        if (a == null) return error(401, "unauthorized", "Connexion requise", "Veuillez vous connecter.");
        switch (m + " " + p) {
            case "GET me": return new Answer(200, user(a));
            case "PATCH me": return patchMe(c, a);
            case "DELETE me": return deleteMe(a);
            case "POST me/change_password": return changePassword(c, a);
            case "POST me/magellan/activate": return activate(c, a);
            case "GET me/bookmarks": return allBookmarks(a);
            case "GET me/bookmark/article": return bookmarkArticles(c, a);
            case "POST me/bookmark": return addBookmarks(c, a);
        }
        if (m.equals("DELETE") && p.startsWith("me/bookmark/")) return deleteBookmark(a, p.substring(12));
        return null;
    }

    private Answer authenticate(Call c) {
        String id = c.str("app_id"), secret = c.str("app_secret");
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (s(app, "id").equals(id) && s(app, "secret").equals(secret)) return new Answer(200, issue(0));
        }
        return error(401, "invalid_client", "Application inconnue", "Cette application n'est pas autorisée.");
    }

    /** authenticate/refresh takes a guest refresh token, account/refresh an account's. */
    private Answer refresh(Call c, boolean forAccount) {
        Integer owner = refreshTokens.remove(c.str("refreshToken"));
        if (owner == null || (owner != 0) != forAccount || (owner != 0 && !accounts.containsKey(owner)))
            return error(401, "invalid_refresh_token", "Session expirée", "Veuillez vous reconnecter.");
        return new Answer(200, issue(owner));
    }

    private Answer login(Call c) {
        String email = trim(c.str("username")), password = c.str("password");
        List<JsonObject> invalid = new ArrayList<>();
        if (email.isEmpty()) invalid.add(param("username", "not_blank", "Veuillez saisir votre adresse e-mail."));
        if (password == null || password.isEmpty()) invalid.add(param("password", "not_blank", "Veuillez saisir votre mot de passe."));
        if (!invalid.isEmpty()) return validation(invalid);
        Account a = byEmail(email);
        if (a == null || a.password == null || !a.password.equals(password))
            return error(401, "invalid_credentials", "Identifiants incorrects", "L'adresse e-mail ou le mot de passe est incorrect.");
        return new Answer(200, loggedIn(a));
    }

    private Answer register(Call c) {
        String email = trim(c.str("email")), password = c.str("plainPassword");
        List<JsonObject> invalid = new ArrayList<>();
        if (email.isEmpty()) invalid.add(param("email", "not_blank", "Veuillez saisir votre adresse e-mail."));
        else if (!EMAIL.matcher(email).matches()) invalid.add(param("email", "email", "Cette adresse e-mail n'est pas valide."));
        else if (byEmail(email) != null) invalid.add(param("email", "unique", "Un compte existe déjà avec cette adresse e-mail."));
        if (password == null || password.length() < 8) invalid.add(param("plainPassword", "length", "Le mot de passe doit contenir au moins 8 caractères."));
        if (!invalid.isEmpty()) return validation(invalid);
        Account a = create(email, password);
        return new Answer(201, loggedIn(a));
    }

    private Answer resetPassword(Call c) {
        String email = trim(c.str("email"));
        if (email.isEmpty() || !EMAIL.matcher(email).matches())
            return validation(List.of(param("email", "email", "Veuillez saisir une adresse e-mail valide.")));
        Account a = byEmail(email);
        if (a == null) return error(404, "not_found", "Compte introuvable", "Aucun compte n'est associé à cette adresse e-mail.");
        // Here the reset code is only recorded: nothing sends it to the account holder or reads it
        // back. A real reset request has to get the code to the account holder for a reset to be
        // possible.
        resetRequests.put(UUID.randomUUID().toString(), a.id);
        return success();
    }

    /** A social token stands for the e-mail of that social account: 200 for an existing account, 201 for a new one. */
    private Answer social(Call c, String provider) {
        if (!List.of("facebook", "google", "apple").contains(provider)) return null;
        String token = trim(c.str("token"));
        if (token.isEmpty() || c.str("token_type") == null) return validation(List.of(param("token", "not_blank", "Jeton manquant.")));
        Account a = null;
        for (Account x : accounts.values()) if (token.equals(x.social.get(provider))) a = x;
        // No provider is asked to check the token. Any token shaped like an e-mail signs in the
        // account with that e-mail, or creates one below. Real Facebook, Google or Apple sign-in
        // instead verifies the token with that provider.
        if (a == null && EMAIL.matcher(token).matches()) a = byEmail(token);
        if (a == null && !EMAIL.matcher(token).matches())
            return error(401, "invalid_social_token", "Connexion impossible", "Ce compte " + provider + " n'a pas pu être vérifié.");
        boolean created = a == null;
        if (created) a = create(token, null);
        a.social.put(provider, token);
        return new Answer(created ? 201 : 200, loggedIn(a));
    }

    private Answer patchMe(Call c, Account a) {
        JsonObject b = c.body != null && c.body.isJsonObject() ? c.body.getAsJsonObject() : new JsonObject();
        List<JsonObject> invalid = new ArrayList<>();
        String email = has(b, "email") ? trim(s(b, "email")) : null;
        if (email != null) {
            if (!EMAIL.matcher(email).matches()) invalid.add(param("email", "email", "Cette adresse e-mail n'est pas valide."));
            else if (byEmail(email) != null && byEmail(email) != a) invalid.add(param("email", "unique", "Un compte existe déjà avec cette adresse e-mail."));
        }
        String birth = has(b, "birthDate") ? trim(s(b, "birthDate")) : null;
        if (birth != null && !birth.isEmpty()) {
            try {
                LocalDate d = LocalDate.parse(birth);
                if (ChronoUnit.YEARS.between(d, LocalDate.now()) < 15 || d.getYear() < 1900)
                    invalid.add(param("birthDate", "range", "Vous devez avoir au moins 15 ans."));
            } catch (DateTimeParseException e) {
                invalid.add(param("birthDate", "date", "Cette date de naissance n'est pas valide."));
            }
        }
        String country = has(b, "country") ? trim(s(b, "country")) : null;
        if (country != null && !country.isEmpty() && !country.matches("[A-Z]{2}"))
            invalid.add(param("country", "country", "Ce pays n'est pas valide."));
        Integer gender = has(b, "gender") ? b.get("gender").getAsInt() : null;
        if (gender != null && (gender < 0 || gender > 2)) invalid.add(param("gender", "choice", "Civilité invalide."));
        if (!invalid.isEmpty()) return validation(invalid);
        if (email != null) a.email = email;
        if (birth != null) a.birthDate = birth.isEmpty() ? null : birth;
        if (country != null) a.country = country.isEmpty() ? null : country;
        if (gender != null) a.gender = gender;
        if (has(b, "firstName")) a.firstName = blankToNull(s(b, "firstName"));
        if (has(b, "lastName")) a.lastName = blankToNull(s(b, "lastName"));
        if (has(b, "zipCode")) a.zipCode = blankToNull(s(b, "zipCode"));
        if (has(b, "newsletters")) {
            String now = OffsetDateTime.now().withNano(0).toString();
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("newsletters").entrySet()) {
                int id = Integer.parseInt(e.getKey());
                if (newsletter(id) == null) return validation(List.of(param("newsletters", "choice", "Newsletter inconnue : " + id)));
                JsonObject n = a.newsletters.get(id);
                boolean on = e.getValue().getAsBoolean();
                if (on && (n == null || !n.get("removed").isJsonNull())) {
                    n = new JsonObject();
                    n.addProperty("id", id);
                    n.addProperty("created", now);
                    n.addProperty("modified", now);
                    n.add("removed", JsonNull.INSTANCE);
                    a.newsletters.put(id, n);
                } else if (!on && n != null && n.get("removed").isJsonNull()) {
                    n.addProperty("modified", now);
                    n.addProperty("removed", now);
                }
            }
        }
        return new Answer(200, user(a));
    }

    private Answer deleteMe(Account a) {
        accounts.remove(a.id);
        tokens.values().removeIf(id -> id == a.id);
        refreshTokens.values().removeIf(id -> id == a.id);
        resetRequests.values().removeIf(id -> id == a.id);
        activated.values().removeIf(id -> id == a.id);
        return new Answer(204, null);
    }

    private Answer changePassword(Call c, Account a) {
        String current = c.str("currentPassword"), next = c.str("plainPassword");
        List<JsonObject> invalid = new ArrayList<>();
        if (a.password == null || !a.password.equals(current)) invalid.add(param("currentPassword", "password", "Le mot de passe actuel est incorrect."));
        if (next == null || next.length() < 8) invalid.add(param("plainPassword", "length", "Le mot de passe doit contenir au moins 8 caractères."));
        if (!invalid.isEmpty()) return validation(invalid);
        a.password = next;
        return success();
    }

    private Answer newsletters(Account a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("newsletters")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            JsonObject mine = a == null ? null : a.newsletters.get(n.get("id").getAsInt());
            n.addProperty("optIn", mine != null && mine.get("removed").isJsonNull());
            out.add(n);
        }
        return new Answer(200, out);
    }

    // ---------------------------------------------------------------- print subscribers

    /** magellan/check/sub: e-mail, last name and subscriber number of a print subscriber. */
    private Answer checkSub(Call c) {
        String email = trim(c.str("email")), lastName = trim(c.str("lastName")), number = trim(c.str("magellanId"));
        List<JsonObject> invalid = new ArrayList<>();
        if (!EMAIL.matcher(email).matches()) invalid.add(param("email", "email", "Veuillez saisir une adresse e-mail valide."));
        if (lastName.isEmpty()) invalid.add(param("lastName", "not_blank", "Veuillez saisir votre nom."));
        JsonObject sub = subscriber(number);
        if (sub == null) invalid.add(param("magellanId", "not_found", "Ce numéro d'abonné est inconnu."));
        else if (!lastName.isEmpty() && !s(sub, "lastName").equalsIgnoreCase(lastName))
            invalid.add(param("lastName", "mismatch", "Ce nom ne correspond pas au numéro d'abonné."));
        if (!invalid.isEmpty()) return validation(invalid);
        return new Answer(200, magellan(sub, email, 0));
    }

    /** magellan/check/credentials: the subscriber's web e-mail and password. */
    private Answer checkCredentials(Call c) {
        String email = trim(c.str("email")), password = c.str("password");
        JsonObject sub = null;
        for (JsonElement e : data.getAsJsonArray("subscribers"))
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) sub = e.getAsJsonObject();
        if (sub == null) return validation(List.of(param("email", "not_found", "Aucun abonnement n'est associé à cette adresse e-mail.")));
        if (!s(sub, "webPassword").equals(password)) return validation(List.of(param("password", "password", "Le mot de passe est incorrect.")));
        return new Answer(200, magellan(sub, email, 1));
    }

    private JsonObject magellan(JsonObject sub, String email, int mode) {
        Account existing = byEmail(email);
        JsonObject o = new JsonObject(), u = new JsonObject();
        o.add("userId", existing == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(existing.id));
        o.addProperty("mode", mode);
        u.addProperty("id", sub.get("magellanId").getAsInt());
        for (String k : List.of("firstName", "lastName", "zipCode", "country", "birthDate")) u.addProperty(k, s(sub, k));
        u.addProperty("email", email);
        u.addProperty("gender", sub.get("gender").getAsInt());
        o.add("magellan_user", u);
        return o;
    }

    /** me/magellan/activate: attaches the print subscription to the signed-in account, which becomes premium. */
    private Answer activate(Call c, Account a) {
        String number = trim(c.str("magellanId"));
        JsonObject sub = subscriber(number);
        if (sub == null) return validation(List.of(param("magellanId", "not_found", "Ce numéro d'abonné est inconnu.")));
        Integer owner = activated.get(number);
        if (owner != null && owner != a.id)
            return error(409, "already_activated", "Cet abonnement est déjà rattaché à un autre compte.", "Cet abonnement est déjà rattaché à un autre compte.");
        activated.put(number, a.id);
        a.magellanId = number;
        a.premium = true;
        if (a.lastName == null) a.lastName = s(sub, "lastName");
        if (a.firstName == null) a.firstName = s(sub, "firstName");
        return new Answer(200, user(a));
    }

    // ---------------------------------------------------------------- bookmarks

    private Answer allBookmarks(Account a) {
        JsonArray list = new JsonArray();
        a.bookmarks.forEach((id, article) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("objectId", article);
            list.add(o);
        });
        JsonObject o = new JsonObject();
        o.add("article", list);
        return new Answer(200, o);
    }

    private Answer bookmarkArticles(Call c, Account a) {
        int offset = Math.max(0, Integer.parseInt(c.query.getOrDefault("offset", "0")));
        int limit = Math.max(1, Integer.parseInt(c.query.getOrDefault("limit", "30")));
        List<Map.Entry<Integer, Integer>> all = new ArrayList<>(a.bookmarks.entrySet());
        java.util.Collections.reverse(all);   // newest first
        JsonArray results = new JsonArray();
        for (Map.Entry<Integer, Integer> e : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())))
            results.add(bookmark(e.getKey(), e.getValue()));
        JsonObject o = new JsonObject();
        o.addProperty("count", results.size());
        o.addProperty("limit", limit);
        o.addProperty("offset", offset);
        o.add("results", results);
        o.addProperty("total", all.size());
        return new Answer(200, o);
    }

    private Answer addBookmarks(Call c, Account a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.body.getAsJsonArray()) {
            int article = e.getAsJsonObject().get("object_id").getAsInt();
            Integer id = null;
            for (Map.Entry<Integer, Integer> b : a.bookmarks.entrySet()) if (b.getValue() == article) id = b.getKey();
            if (id == null) a.bookmarks.put(id = nextBookmark++, article);
            out.add(bookmark(id, article));
        }
        return new Answer(200, out);
    }

    private Answer deleteBookmark(Account a, String id) {
        Integer key;
        try { key = Integer.valueOf(id); } catch (NumberFormatException e) { key = null; }
        if (key == null || a.bookmarks.remove(key) == null) return error(404, "not_found", "Favori introuvable", "Ce favori n'existe pas.");
        return new Answer(204, null);
    }

    private JsonObject bookmark(int id, int article) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "article");
        o.addProperty("id", id);
        o.addProperty("objectId", article);
        JsonElement content = articles == null ? null : articles.apply(article);
        o.addProperty("category", "article");
        o.add("content", content == null ? JsonNull.INSTANCE : content);
        return o;
    }

    // ---------------------------------------------------------------- state helpers

    private Account accountOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null || id == 0 ? null : accounts.get(id);
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private Account create(String email, String password) {
        Account a = new Account(nextAccount++, email, password);
        accounts.put(a.id, a);
        return a;
    }

    private JsonObject subscriber(String number) {
        for (JsonElement e : data.getAsJsonArray("subscribers"))
            if (e.getAsJsonObject().get("magellanId").getAsString().equals(number)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject newsletter(int id) {
        for (JsonElement e : data.getAsJsonArray("newsletters")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** New token pair for an account (0: guest): {token, refreshToken}. */
    private JsonObject issue(int owner) {
        JsonObject o = new JsonObject();
        String token = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(token, owner);
        refreshTokens.put(refresh, owner);
        o.addProperty("token", token);
        o.addProperty("refreshToken", refresh);
        return o;
    }

    private JsonObject loggedIn(Account a) {
        JsonObject o = new JsonObject();
        o.add("oauth", issue(a.id));
        o.add("user", user(a));
        return o;
    }

    /**
     * The app's User. magellanStatus: 1 print subscription attached, 2 a print subscriber with this
     * e-mail whose subscription is not attached yet, 0 otherwise.
     */
    private JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("email", a.email);
        u.addProperty("firstName", a.firstName);
        u.addProperty("lastName", a.lastName);
        u.addProperty("gender", a.gender);
        u.addProperty("zipCode", a.zipCode);
        u.addProperty("country", a.country);
        u.addProperty("birthDate", a.birthDate);
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("subscribers"))
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(a.email)) known = true;
        u.addProperty("magellanStatus", a.magellanId != null ? 1 : known ? 2 : 0);
        u.addProperty("magellanId", a.magellanId);
        JsonArray n = new JsonArray();
        a.newsletters.values().forEach(n::add);
        u.add("newsletters", n);
        u.addProperty("premium", a.premium);
        u.addProperty("inApp", false);
        u.addProperty("laUserToken", a.laUserToken);
        return u;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static Answer success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return new Answer(200, o);
    }

    /** The app's ErrorResponse: type, title, message. */
    public static Answer error(int status, String type, String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("message", message);
        return new Answer(status, o);
    }

    /** 400 validation_error with invalidParams; the message is the first field's. */
    private static Answer validation(List<JsonObject> invalid) {
        Answer a = error(400, "validation_error", s(invalid.get(0), "title"), s(invalid.get(0), "title"));
        JsonArray arr = new JsonArray();
        invalid.forEach(arr::add);
        a.body().getAsJsonObject().add("invalidParams", arr);
        return a;
    }

    private static JsonObject param(String name, String type, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("title", title);
        return o;
    }

    private static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }

    private static String s(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : null; }

    private static String trim(String v) { return v == null ? "" : v.trim(); }

    private static String blankToNull(String v) { return v == null || v.isBlank() ? null : v.trim(); }
}
