/*
 * Builds a lookup table from DisplayMode ordinals to small case numbers, so switches elsewhere can
 * branch on the display mode without depending on the enum's declaration order.
 */
package app.personalize;

import com.evdarix.onereader.data.DisplayMode;

public abstract class DisplayModeMapping {
    public static final int[] $SwitchMap$com$evdarix$onereader$data$DisplayMode;

    // Maps each DisplayMode ordinal to its switch case number
    static {
        // Sized by the enum's constant count; any ordinal not assigned below stays 0, which
        // matches none of the cases 1 to 3.
        int[] cases = new int[DisplayMode.values().length];
        try {
            cases[DisplayMode.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DisplayMode.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DisplayMode.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evdarix$onereader$data$DisplayMode = cases;
    }
}
