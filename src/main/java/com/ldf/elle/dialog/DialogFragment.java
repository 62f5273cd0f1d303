/*
 * Base for the app's dialogs: it swallows any exception from dismissAllowingStateLoss, and it
 * shows a dialog by committing a plain add transaction under the given tag.
 */
package com.ldf.elle.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogFragment extends android.support.v4.app.DialogFragment {

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            // ignored
        }
    }

    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }
}
