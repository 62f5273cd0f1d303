/*
 * A mutable set of style values with non-zero defaults set in the constructor.
 * StyleAttributeReader updates it by setting enabled and overwriting the selection and highlight
 * colours.
 */
package app.style;

import android.graphics.RectF;

public final class TextStyle {
    public float alpha;
    public int strokeWidth;
    public int gravity;
    public int minLines;
    public int maxLines;
    public float scaleX;
    public float scaleY;
    public float elevation;

    public float dimAmount;
    public long animationDuration;

    /**
     * The arrays are final with four entries each, but their contents can still change.
     */
    public final float[] cornerRadii = new float[4];
    public final int[] margins = new int[4];

    public long startTime;
    public long endTime;

    public int selectionColor;
    public int highlightColor;
    public int cursorPosition;
    public int repeatCount;
    public boolean visible;
    public boolean clickable;
    public boolean enabled;

    public TextStyle() {
        new RectF();
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        highlightColor = -1;
        // Alpha 0x4C over white RGB; StyleAttributeReader replaces only the RGB part and keeps
        // this alpha.
        selectionColor = 0x4CFFFFFF;
        scaleX = 1.0f;
        scaleY = 1.0f;
        dimAmount = 0.5f;
        elevation = 20.0f;
        visible = true;
        clickable = true;
        enabled = true;
        cursorPosition = -1;
        repeatCount = 1;
        animationDuration = 1000;
    }
}
