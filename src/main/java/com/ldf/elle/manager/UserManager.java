/*
 * Keeps the signed-in user in a static field and runs every account request on one single-thread
 * executor, so requests run one at a time, in the order they were submitted. Most requests go
 * through call(), which sends form fields with ApiManager.callAPIPost. On a 2xx status it replaces
 * the user from the response, and it always broadcasts the notification name plus _OK or _ERR.
 * Methods that need a signed-in user broadcast _ERR at once when there is none, except
 * updateNewletter, which just returns. getInstance must run before any instance method.
 */
package com.ldf.elle.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ldf.elle.dao.User;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older versions' account (written from its callers): the signed-in user and the account
 * service calls (create, update, e-mail, password, reset, newsletters, reload), each answered by
 * a local broadcast NOTIF_*_OK or NOTIF_*_ERR. The service address is a setting (this machine).
 */
public class UserManager {
    public static final String SSO_KEY = "YOUR_SSO_KEY";
    public static String ACCOUNT_URL = "http://localhost:8080/sso";

    private static UserManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Static and shared by all callers; null means no one is signed in.
     */
    private static User user;

    /**
     * Keeps the application context, so the singleton does not hold on to the activity that
     * created it.
     */
    private UserManager(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized UserManager getInstance(Context context) {
        // Only the first call's context is used; later arguments are ignored.
        if (instance == null) instance = new UserManager(context);
        return instance;
    }

    public static User getUser() { return user; }

    public void logout() { user = null; }

    public void createUser(final User newUser) {
        // On success the user becomes the parsed response. If the body does not parse, the user
        // becomes newUser.
        call("/users", fields(newUser), "POST", "NOTIF_CREATE_USER", newUser);
    }

    public void updateUser(final User changed) {
        if (user == null) { broadcast("NOTIF_USER_UPDATED_ERR"); return; }
        // The path takes the current user's id, while the fields come from changed.
        call("/users/" + user.getId(), fields(changed), "PUT", "NOTIF_USER_UPDATED", changed);
    }

    public void updateEmail(String email) {
        if (user == null) { broadcast("NOTIF_UPDATE_EMAIL_ERR"); return; }
        List<NameValuePair> f = new ArrayList<>();
        f.add(new BasicNameValuePair("email", email));
        // No user is passed as the fallback, so an unparseable response leaves the current user as
        // it is.
        call("/users/" + user.getId() + "/email", f, "PUT", "NOTIF_UPDATE_EMAIL", null);
    }

    public void updatePassword(String newPassword, String oldPassword) {
        if (user == null) { broadcast("NOTIF_UPDATE_PASS_ERR"); return; }
        List<NameValuePair> f = new ArrayList<>();
        f.add(new BasicNameValuePair("password", newPassword));
        f.add(new BasicNameValuePair("old_password", oldPassword));
        call("/users/" + user.getId() + "/password", f, "PUT", "NOTIF_UPDATE_PASS", null);
    }

    public void resetPass(String email) {
        List<NameValuePair> f = new ArrayList<>();
        f.add(new BasicNameValuePair("email", email));
        call("/password/reset", f, "POST", "NOTIF_RESET", null);
    }

    public void updateNewletter(int newsletterId, boolean subscribed) {
        // Returns without broadcasting anything, unlike the other methods that need a user.
        if (user == null) return;
        List<NameValuePair> f = new ArrayList<>();
        f.add(new BasicNameValuePair("newsletter", String.valueOf(newsletterId)));
        f.add(new BasicNameValuePair("subscribed", subscribed ? "1" : "0"));
        // Reuses the NOTIF_USER_UPDATED name, so listeners cannot tell a newsletter change from a
        // profile update.
        call("/users/" + user.getId() + "/newsletters", f, "PUT", "NOTIF_USER_UPDATED", null);
    }

    /** Reloads the signed-in user from the service; nothing to do when no one is signed in. */
    public void launchUserGetting() {
        if (user == null || user.getId() == null) return;
        // The id is read before the task is queued, so the request uses the user signed in at the
        // time of the call.
        final String id = user.getId();
        executor.execute(() -> {
            JSONObject json = ApiManager.callAPI(context, ACCOUNT_URL + "/users/" + id);
            // A null reply broadcasts nothing, so listeners get neither _OK nor _ERR.
            if (json == null) return;
            try {
                user = new User(json);
                broadcast("NOTIF_USER_UPDATED_OK");
            } catch (Exception e) {
                broadcast("NOTIF_USER_UPDATED_ERR");
            }
        });
    }

    private List<NameValuePair> fields(User u) {
        List<NameValuePair> f = new ArrayList<>();
        f.add(new BasicNameValuePair("email", u.getEmail()));
        f.add(new BasicNameValuePair("firstname", u.getFirstName()));
        f.add(new BasicNameValuePair("lastname", u.getLastName()));
        f.add(new BasicNameValuePair("username", u.getUserNameAuth()));
        f.add(new BasicNameValuePair("password", u.getPasswordAuth()));
        f.add(new BasicNameValuePair("gender", String.valueOf(u.getGender())));
        f.add(new BasicNameValuePair("birthdate", String.valueOf(u.getBirthDate())));
        f.add(new BasicNameValuePair("country", u.getCountry()));
        // Booleans are sent as "1" or "0".
        f.add(new BasicNameValuePair("newsletter_mode", u.isNewsletterMode() ? "1" : "0"));
        f.add(new BasicNameValuePair("newsletter_partners", u.isNewsletterPartenaires() ? "1" : "0"));
        return f;
    }

    private void call(final String path, final List<NameValuePair> f, final String method, final String notif, final User sent) {
        executor.execute(() -> {
            Object[] res = ApiManager.callAPIPost(context, ACCOUNT_URL + path, f, method);
            // res[0] is the response body and res[1] the status. The status is read as text, so
            // "201" counts as success, while "404" or a missing status ("") counts as failure.
            String status = res[1] == null ? "" : res[1].toString();
            boolean ok = status.startsWith("2");
            if (ok && res[0] != null) {
                // A body that fails to parse falls back to sent when one was given; otherwise the
                // previous user stays. The broadcast is still _OK.
                try { user = new User(new JSONObject((String) res[0])); } catch (Exception e) { if (sent != null) user = sent; }
            }
            broadcast(notif + (ok ? "_OK" : "_ERR"));
        });
    }

    private void broadcast(String action) {
        // The broadcast is local, so it reaches only receivers registered in this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
