/*
 * Singleton Libra sign whose INSTANCE passes a French name, an icon drawable and a date-range
 * label to AstroSign; toString gives the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class LibraSign extends AstroSign {
    public static final LibraSign INSTANCE = new LibraSign("Balance", R.drawable.ic_astro_libra, "23 septembre - 22 octobre");

    /**
     * Equality is decided by class only, and hashCode returns a matching fixed constant.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LibraSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1465298859;
    }

    @Override
    public final String toString() {
        return "Libra";
    }

    public LibraSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
