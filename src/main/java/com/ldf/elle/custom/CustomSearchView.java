/*
 * Recolours a support SearchView's inner views when it is constructed. The query plate and the
 * submit area's parent each get their own copy of one text-field drawable tinted with
 * header_bkgd_color. The query text is set to that colour and gets a custom cursor. Each inner
 * view is looked up by id and skipped if absent, and nothing changes at all if the search plate is
 * not found.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.ldf.elle.R;

import java.lang.reflect.Field;

public class CustomSearchView extends SearchView {
    public CustomSearchView(Context context) {
        super(context);
        init();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("ResourceType")
    private void init() {
        View searchPlate = findViewById(R.id.search_plate);
        if (searchPlate!=null) {
            // mutate() gives this copy its own state, so the colour filter does not tint other
            // users of the same drawable resource.
            Drawable drawable = getResources().getDrawable(R.drawable.abc_search_texfield_default_selected).mutate();
            // SRC_ATOP keeps the drawable's shape and alpha while replacing its colour.
            drawable.setColorFilter(getResources().getColor(R.color.header_bkgd_color), PorterDuff.Mode.SRC_ATOP);
            searchPlate.setBackgroundDrawable(drawable);
            TextView searchText = (TextView) findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setTextColor(getResources().getColor(R.color.header_bkgd_color));
                try {
                    // The cursor is set through TextView's private mCursorDrawableRes field by
                    // reflection; any failure is swallowed and the default cursor stays.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(searchText, R.drawable.cursor);
                } catch (Exception e) {

                }
            }
            View container = findViewById(R.id.submit_area);
            if(container!=null){
                ViewParent parent = container.getParent();
                if(parent!=null){
                    // A second mutated copy, so the two backgrounds do not share drawable state.
                    Drawable drawable1 = getResources().getDrawable(R.drawable.abc_search_texfield_default_selected).mutate();
                    drawable1.setColorFilter(getResources().getColor(R.color.header_bkgd_color), PorterDuff.Mode.SRC_ATOP);
                    ((View)parent).setBackgroundDrawable(drawable1);
                }
            }
        }
    }
}
