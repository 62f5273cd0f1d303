/*
 * Wraps a Context in a ThemeContextWrapper that carries the materialThemeOverlay style resolved
 * from a view's attributes. It then layers any requested extra styles and any theme attribute onto
 * the wrapper's theme. wrapWithTheme is the shortcut into wrapWithStyles with no extra styles.
 * When no overlay is set, or the context is already wrapped with that same overlay, the original
 * context is returned unchanged.
 */
package overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ldf.elle.view.R;

import theme.ThemeContextWrapper;

public abstract class ThemeOverlays {
    /**
     * Index 0 is android:theme and index 1 is the app theme attribute; the readout below depends
     * on this order.
     */
    public static final int[] themeAttributes = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };
    public static final int[] overlayAttributes = new int[]{
            R.attr.materialThemeOverlay
    };

    public static Context wrapWithTheme(
            Context originalContext,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        return wrapWithStyles(
                originalContext, attrs, defStyleAttr, defStyleRes, new int[0]);
    }

    public static Context wrapWithStyles(
            Context originalContext,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            int[] styleResIds) {
        int overlay;
        TypedArray a = originalContext.obtainStyledAttributes(
                attrs, overlayAttributes, defStyleAttr, defStyleRes);
        // A result of 0 means no overlay was found in attrs, the default style attribute or the
        // default style.
        overlay = a.getResourceId(0, 0);
        a.recycle();

        Context context = originalContext;
        // Comparing the theme id keeps the same overlay from being stacked twice when an already
        // wrapped context is passed in again.
        boolean originalContextIsAlreadyWrapped =
                originalContext instanceof ThemeContextWrapper
                        && ((ThemeContextWrapper) originalContext).themeResId == overlay;

        if (overlay != 0 && !originalContextIsAlreadyWrapped) {
            context = new ThemeContextWrapper(originalContext, overlay);
            // Has the same length as the request; an attribute that resolves to 0 keeps a 0 entry
            // and is skipped below.
            int[] stylesIds = new int[styleResIds.length];
            if (styleResIds.length > 0) {
                a = originalContext.obtainStyledAttributes(
                        attrs, styleResIds, defStyleAttr, defStyleRes);
                for (int index = 0; index < styleResIds.length; index++) {
                    stylesIds[index] = a.getResourceId(index, 0);
                }
                a.recycle();
            }
            for (int overlayStyleIndex = 0;
                 overlayStyleIndex < stylesIds.length;
                 overlayStyleIndex++) {
                int overlayStyle = stylesIds[overlayStyleIndex];
                if (overlayStyle != 0) {
                    // Styles are applied in array order with force set to true, so a later style
                    // overrides an earlier one for the same attribute.
                    context.getTheme().applyStyle(overlayStyle, true);
                }
            }

            int defaultOverlay;
            int enforcedOverlay;
            // Resolved from attrs and the original context's theme only, with no default style
            // attribute or resource.
            a = originalContext.obtainStyledAttributes(attrs, themeAttributes);
            defaultOverlay = a.getResourceId(0, 0);
            enforcedOverlay = a.getResourceId(1, 0);
            a.recycle();

            // android:theme takes precedence over the app theme attribute
            int toApply = defaultOverlay != 0 ? defaultOverlay : enforcedOverlay;
            if (toApply != 0) {
                // This style is applied last, so it overrides both the overlay and the extra
                // styles.
                context.getTheme().applyStyle(toApply, true);
            }
        }

        return context;
    }
}
