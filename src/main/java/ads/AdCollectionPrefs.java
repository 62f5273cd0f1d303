/*
 * Reads one boolean preference from the default shared preferences, which the static initializer
 * opens once with the context from ApplicationKt.getApplicationInstance().
 */
package ads;

import android.content.SharedPreferences;

import android.preference.PreferenceManager;
import com.ldf.elle.view.ElleApplication;

import app.util.ApplicationKt;

public abstract class AdCollectionPrefs {
    public static final SharedPreferences prefs;

    static {
        ElleApplication application = ElleApplication.instance;
        prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationKt.getApplicationInstance());
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean isAdCollectionEnabled() {
        return prefs.getBoolean("BACKDOOR_AD_COLLECTION", false);
    }
}
