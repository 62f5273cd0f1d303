/*
 * Singleton Aquarius sign: INSTANCE hands a French name, an icon drawable and a date-range label
 * to AstroSign, while toString gives the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class AquariusSign extends AstroSign {
    public static final AquariusSign INSTANCE = new AquariusSign("Verseau", R.drawable.ic_astro_aquarius, "21 janvier - 18 février");

    /**
     * Equality is by class alone, so hashCode returns a fixed constant to match.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AquariusSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 13594682;
    }

    @Override
    public final String toString() {
        return "Aquarius";
    }

    public AquariusSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
