/*
 * Exposes a single public static array of twelve integer identifiers; the array reference is final
 * but its elements can still be reassigned.
 */
package app.attrs;

public abstract class StyleableAttrs {

    public static final int[] ids = {
            16842948, 16842987, 16842993, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969516, 2130969946,
            2130970086, 2130970105};
}
