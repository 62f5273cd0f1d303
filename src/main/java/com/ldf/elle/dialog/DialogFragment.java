package com.ldf.elle.dialog;

import android.support.v4.app.ac;
import android.support.v4.app.an;
import android.support.v4.app.ba;

public class DialogFragment extends ac {

    /**
     * No Exception from the base dismissal escapes, so a late or repeated dismissal does not
     * crash.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void show(an manager, String tag) {
        ba ft = manager.a();
        ft.a(this, tag);
        ft.b();
    }
}
