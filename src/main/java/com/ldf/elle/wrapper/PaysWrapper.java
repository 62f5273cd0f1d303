/*
 * Keeps the pays_checkbox of a country row: the first getCheckBox call finds it under base, and
 * later calls return the stored box.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.CheckBox;

import com.ldf.elle.view.R;

/** Holds the views of a country row, each found on first use and then kept. */
public class PaysWrapper {
    private final View base;
    private CheckBox pays_checkbox;

    public PaysWrapper(View base) {
        this.base = base;
    }

    public CheckBox getCheckBox() {
        if (pays_checkbox == null) pays_checkbox = (CheckBox) base.findViewById(R.id.pays_checkbox);
        return pays_checkbox;
    }
}
