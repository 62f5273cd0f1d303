/*
 * Holds nine fixed integer values in one shared static array, ATTRS.
 */
package app.model;

public abstract class ViewAttrs {
    public static final int[] ATTRS = {
        16842901,
        16842903,
        16842904,
        16842964,
        16843119,
        16843692,
        2130970068,
        2130970069,
        2130970070
    };
}
