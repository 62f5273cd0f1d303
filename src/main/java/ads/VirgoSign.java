/*
 * Singleton Virgo sign: INSTANCE passes a French name, an icon drawable and a date-range label to
 * AstroSign, while toString returns the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class VirgoSign extends AstroSign {
    public static final VirgoSign INSTANCE = new VirgoSign("Vierge", R.drawable.ic_astro_virgo, "23 août - 22 septembre");

    /**
     * Equality is by class only, and the constant hashCode keeps the contract with equals.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VirgoSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1474549118;
    }

    @Override
    public final String toString() {
        return "Virgo";
    }

    public VirgoSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
