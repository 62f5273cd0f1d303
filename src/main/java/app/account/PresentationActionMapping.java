/*
 * Builds a table once, at class load, that maps PLYPresentationAction ordinals to switch case
 * numbers: LOGIN becomes case 1 and every other action stays 0.
 */
package app.account;

import io.fenteno.ext.PLYPresentationAction;

/** Switch index table for {@link PLYPresentationAction} values. */
public abstract class PresentationActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PLYPresentationAction.values().length];
        try {
            mapping[PLYPresentationAction.LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
