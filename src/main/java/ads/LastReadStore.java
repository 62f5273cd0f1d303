/*
 * Loads the last-read article list once, at class initialization, from a JSON string in the
 * default shared preferences, and keeps the preferences handle in PREFS.
 */
package ads;

import android.content.SharedPreferences;

import android.preference.PreferenceManager;
import com.ldf.elle.view.ElleApplication;
import com.ldf.elle.view.network.model.Article;

import java.util.ArrayList;

import app.util.ApplicationKt;
import app.util.JsonKt;

public abstract class LastReadStore {
    public static final SharedPreferences PREFS;
    public static final ArrayList articles;

    static {
        ElleApplication application = ElleApplication.instance;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationKt.getApplicationInstance());
        PREFS = prefs;
        String string = prefs.getString("LAST_READ", null);
        // With no stored value the list starts empty; otherwise JsonKt.fromJsonArray parses the
        // string into Article objects.
        articles = string == null ? new ArrayList() : JsonKt.fromJsonArray(Article.class, string);
    }


}
