/*
 * Single shared Capricorn zodiac sign, built with its drawable and its French date range.
 */
package ads;

import com.ldf.elle.view.R;

public final class CapricornSign extends AstroSign {

    public static final CapricornSign INSTANCE;

    @Override
    public String toString() {
        return "Capricorn";
    }

    @Override
    public boolean equals(Object other) {
        // Every CapricornSign equals every other CapricornSign, and the constant hashCode agrees
        // with that.
        return this == other || other instanceof CapricornSign;
    }

    @Override
    public int hashCode() {
        return -678019736;
    }

    public CapricornSign(String name, int iconRes, String dateRange) {
        super(name, iconRes, dateRange);
    }

    static {
        // The name given here is "Capricorne", while toString returns "Capricorn".
        INSTANCE = new CapricornSign("Capricorne", R.drawable.ic_astro_capricorn, "22 décembre - 20 janvier");
    }
}
