/*
 * Singleton Pisces sign: INSTANCE hands a French name, an icon drawable and a date-range label to
 * AstroSign, and toString reports the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class PiscesSign extends AstroSign {
    public static final PiscesSign INSTANCE = new PiscesSign("Poissons", R.drawable.ic_astro_pisces, "19 février - 20 mars");

    /**
     * Any PiscesSign equals any other, so hashCode is a constant that stays consistent with that.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PiscesSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1705366752;
    }

    @Override
    public final String toString() {
        return "Pisces";
    }

    public PiscesSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
