/*
 * A plain fragment; newInstance returns a new instance with no arguments on every call.
 */
package com.ldf.elle.view;

import android.support.v4.app.Fragment;

/** The older versions' settings screen. */
public class ParametresFragment extends Fragment {
    public static Fragment newInstance() { return new ParametresFragment(); }
}
