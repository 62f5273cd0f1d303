/*
 * Singleton Leo sign: INSTANCE gives AstroSign a French name, an icon drawable and a date-range
 * label, while toString returns the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class LeoSign extends AstroSign {
    public static final LeoSign INSTANCE = new LeoSign("Lion", R.drawable.ic_astro_leo, "23 juillet - 22 août");

    /**
     * All LeoSign objects compare equal, so the hashCode is a fixed constant.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LeoSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -968306675;
    }

    @Override
    public final String toString() {
        return "Leo";
    }

    public LeoSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
