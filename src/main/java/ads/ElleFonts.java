/*
 * Loads the light and demibold typefaces from font resources once, during class initialization,
 * and exposes them as shared static constants.
 */
package ads;

import android.graphics.Typeface;

import com.ldf.elle.view.ElleApplication;
import com.ldf.elle.view.R;

import app.util.ApplicationKt;
import androidx.core.content.res.ResourcesCompat;

public abstract class ElleFonts {
    public static final Typeface LIGHT_FONT;
    public static final Typeface DEMIBOLD_FONT;

    static {
        ElleApplication application = ElleApplication.instance;
        // The font is resolved against the context from ApplicationKt.getApplicationInstance(), so
        // no activity is needed.
        Typeface b = ResourcesCompat.getFont(ApplicationKt.getApplicationInstance(), R.font.ellegabor_light);
        LIGHT_FONT = b;

        Typeface b2 = ResourcesCompat.getFont(ApplicationKt.getApplicationInstance(), R.font.ellegabor_demibold);
        DEMIBOLD_FONT = b2;
    }


}
