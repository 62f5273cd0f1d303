/*
 * Eight child views of a menu row are each looked up under base by id the first time their getter
 * runs, then kept in a field. The getter names differ from the ids: e.g. getBtnOpenFermerView
 * returns menu_open_close and getImg returns menu_img.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.elle.view.R;

/** Holds the views of a menu row, each found on first use and then kept. */
public class MenuWrapper {
    private final View base;
    private View menu_open_close;
    private View menu_settings;
    private ImageView menu_img_kiosque;
    private TextView menu_text;
    private View menu_color;
    private View menu_color_image;
    private ImageView menu_img;
    private View menu_sep;

    public MenuWrapper(View base) {
        this.base = base;
    }

    public View getBtnOpenFermerView() {
        // A row layout without this id yields null on every call and repeats the search each time.
        if (menu_open_close == null) menu_open_close = (View) base.findViewById(R.id.menu_open_close);
        return menu_open_close;
    }

    public View getBtnSettings() {
        if (menu_settings == null) menu_settings = (View) base.findViewById(R.id.menu_settings);
        return menu_settings;
    }

    public ImageView getImgKiosque() {
        // The ImageView casts here and in getImg throw ClassCastException if these ids belong to
        // another kind of view in the row's layout.
        if (menu_img_kiosque == null) menu_img_kiosque = (ImageView) base.findViewById(R.id.menu_img_kiosque);
        return menu_img_kiosque;
    }

    public TextView getMenuText() {
        if (menu_text == null) menu_text = (TextView) base.findViewById(R.id.menu_text);
        return menu_text;
    }

    public View getColorView() {
        if (menu_color == null) menu_color = (View) base.findViewById(R.id.menu_color);
        return menu_color;
    }

    public View getColorViewImage() {
        if (menu_color_image == null) menu_color_image = (View) base.findViewById(R.id.menu_color_image);
        return menu_color_image;
    }

    public ImageView getImg() {
        if (menu_img == null) menu_img = (ImageView) base.findViewById(R.id.menu_img);
        return menu_img;
    }

    public View getSepView() {
        if (menu_sep == null) menu_sep = (View) base.findViewById(R.id.menu_sep);
        return menu_sep;
    }
}
