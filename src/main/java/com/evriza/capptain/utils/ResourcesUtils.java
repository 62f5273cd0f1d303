/*
 * Looks up Android resource ids by name at run time within the app's own package, covering
 * drawables, layouts and view ids, and finds a child view from its id name.
 */
package com.evriza.capptain.utils;

import android.content.Context;
import android.view.View;

public final class ResourcesUtils {
    private ResourcesUtils() {
    }

    public static int getDrawableId(Context context, String id) {
        return getId(context, id, "drawable");
    }

    public static int getId(Context context, String id) {
        return getId(context, id, "id");
    }

    /**
     * Android's getIdentifier returns 0 when no resource of that name and type exists.
     */
    public static int getId(Context context, String id, String type) {
        return context.getResources().getIdentifier(id, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String id) {
        return getId(context, id, "layout");
    }

    /**
     * Resolves the name through the parent's own context; the caller's assignment picks T.
     */
    public static <T extends View> T getView(View parent, String id) {
        return parent.findViewById(getId(parent.getContext(), id));
    }
}
