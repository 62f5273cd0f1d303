/*
 * Reads style attributes, with kind choosing the behaviour. Kind 1 reads the base attributes and
 * then a selection colour (index 2) and a highlight colour (index 12) into the TextStyle target.
 * Any other kind marks the target enabled at construction and reads only the base attributes.
 */
package app.style;

import android.content.res.TypedArray;

import styling.StyleReader;

public final class StyleAttributeReader extends StyleReader {
    public final int kind;

    /**
     * Create a reader that updates a {@link TextStyle} instance.
     */
    public StyleAttributeReader(int kind) {
        super(6);
        this.kind = kind;
        if (kind != 1) {
            ((TextStyle) target).enabled = true;
        }
    }

    @Override
    public StyleReader readAttributes(TypedArray a) {
        if (kind != 1) {
            super.readAttributes(a);
            return this;
        }

        TextStyle target = (TextStyle) this.target;
        super.readAttributes(a);

        // For example, a current value of 0x4CFFFFFF and an attribute of 0xFF112233 give
        // 0x4C112233: the alpha stays 0x4C and only the RGB part changes.
        if (a.hasValue(2)) {
            // Keep existing alpha and overwrite RGB.
            target.selectionColor = (target.selectionColor & 0xff000000)
                    | (a.getColor(2, target.selectionColor) & 0xffffff);
        }
        // Unlike the selection colour, the highlight takes the attribute's full ARGB value, alpha
        // included.
        if (a.hasValue(12)) {
            target.highlightColor = a.getColor(12, target.highlightColor);
        }

        return this;
    }
}
