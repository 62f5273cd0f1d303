package ads;

import android.content.SharedPreferences;

import com.google.android.gms.internal.mlkit_vision_face_bundled.qe_2;
import com.ldf.elle.view.ElleApplication;

import app.util.ApplicationKt;

public abstract class AdCollectionPrefs {
    public static final SharedPreferences prefs;

    static {
        ElleApplication application = ElleApplication.instance;
        prefs = qe_2.a(ApplicationKt.getApplicationInstance());
    }

    public static boolean isAdCollectionEnabled() {
        // A missing key counts as disabled; only a stored true enables it.
        return prefs.getBoolean("BACKDOOR_AD_COLLECTION", false);
    }
}
