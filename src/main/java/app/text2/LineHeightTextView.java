/*
 * TextView that, after applying a text appearance, also reads a line height from that appearance
 * style and applies it. The theme attribute textAppearanceLineHeightEnabled turns this step off,
 * and it counts as enabled when the attribute is missing.
 */
package app.text2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ldf.elle.view.R;

import app.util.ResourceUtils;
import app.util.ThemeUtils;

import yb.Attributes2;

public final class LineHeightTextView extends AppCompatTextView {
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The default of true keeps line height handling on when the theme does not define the
        // flag.
        if (ThemeUtils.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            // Attributes come from the passed context's theme, while dimensions are resolved with
            // the view's own context below.
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, Attributes2.TEXT_APPEARANCE);
            Context context2 = getContext();
            int lineHeight = -1;
            // Positions within Attributes2.TEXT_APPEARANCE, tried in this order.
            int[] attributeIndices = {2, 4};
            // The first index that yields a size wins.
            for (int index = 0; index < 2 && lineHeight < 0; index++) {
                // -1 marks a missing attribute, so the loop moves to the next index; if index 2
                // yields 18 pixels, index 4 is never read.
                lineHeight = ResourceUtils.getDimensionPixelSize(context2, obtainStyledAttributes, attributeIndices[index], -1);
            }
            // Recycled once the values are read and before the TypedArray could be used again.
            obtainStyledAttributes.recycle();
            // Zero is a valid height; if neither attribute is present, the height stays -1 and the
            // current line height is left unchanged.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

}
