/*
 * A view holder for an alert row: the constructor takes the row's root, and each getter looks up
 * one child by id under that root only while its field is still null.
 */
package com.ldf.elle.wrapper;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.ldf.elle.view.R;

/** Holds the views of an alert row, each found on first use and then kept. */
public class AlertsWrapper {
    private final View base;
    private TextView alert_desc;
    private SwitchCompat alert_switch;
    private View alert_sel;

    public AlertsWrapper(View base) {
        this.base = base;
    }

    public TextView getDescView() {
        // A lookup that finds nothing leaves the field null, so the next call searches again.
        if (alert_desc == null) alert_desc = (TextView) base.findViewById(R.id.alert_desc);
        return alert_desc;
    }

    public SwitchCompat getSwitchCompat() {
        if (alert_switch == null) alert_switch = (SwitchCompat) base.findViewById(R.id.alert_switch);
        return alert_switch;
    }

    public View getSelView() {
        if (alert_sel == null) alert_sel = (View) base.findViewById(R.id.alert_sel);
        return alert_sel;
    }
}
