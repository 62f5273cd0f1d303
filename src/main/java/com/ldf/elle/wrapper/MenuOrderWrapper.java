/*
 * Holds a menu-order row's menu_order_drag, menu_order_text and menu_order_sel children. Each is
 * fetched by id beneath base when first asked for and then kept in its field.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.TextView;

import com.ldf.elle.view.R;

/** Holds the views of a menu-order row, each found on first use and then kept. */
public class MenuOrderWrapper {
    private final View base;
    private View menu_order_drag;
    private TextView menu_order_text;
    private View menu_order_sel;

    public MenuOrderWrapper(View base) {
        this.base = base;
    }

    public View getDragView() {
        if (menu_order_drag == null) menu_order_drag = (View) base.findViewById(R.id.menu_order_drag);
        return menu_order_drag;
    }

    public TextView getMenuText() {
        // The cast to TextView throws ClassCastException if menu_order_text names another kind of
        // view.
        if (menu_order_text == null) menu_order_text = (TextView) base.findViewById(R.id.menu_order_text);
        return menu_order_text;
    }

    public View getSelView() {
        if (menu_order_sel == null) menu_order_sel = (View) base.findViewById(R.id.menu_order_sel);
        return menu_order_sel;
    }
}
