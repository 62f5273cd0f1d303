/*
 * Builds a lookup table from BoxType ordinals to case numbers 1 to 9, so that a switch over
 * BoxType can branch on fixed integers. The static initializer fills the table once, when the
 * class loads. Ordinals that are never assigned keep Java's default of 0, which matches no case.
 */
package app.boxes;

import com.evdarix.onereader.data.product.BoxType;

public abstract class BoxTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    // Maps each BoxType ordinal to its switch case; constants missing at runtime are skipped
    static {
        // Sized by the enum's constant count at runtime, so every ordinal is a valid index.
        int[] is = new int[BoxType.values().length];
        try {
            is[BoxType.ARTICLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.INTERNAL_LINK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.MAIL_LINK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.LINK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.VIDEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.AUDIO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.HTML.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.SLIDESHOW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[BoxType.ICON.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
