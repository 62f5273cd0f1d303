/*
 * Singleton Taurus sign: INSTANCE hands a French name, an icon drawable and a date-range label to
 * AstroSign, and toString gives the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class TaurusSign extends AstroSign {
    public static final TaurusSign INSTANCE = new TaurusSign("Taureau", R.drawable.ic_astro_taurus, "21 avril - 21 mai");

    /**
     * All TaurusSign objects are equal, so hashCode returns one fixed constant.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaurusSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1598163823;
    }

    @Override
    public final String toString() {
        return "Taurus";
    }

    public TaurusSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
