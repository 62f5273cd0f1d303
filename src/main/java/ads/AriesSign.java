/*
 * Singleton Aries sign whose INSTANCE gives AstroSign a French name, an icon drawable and a
 * date-range label; toString returns the English name instead.
 */
package ads;

import com.ldf.elle.view.R;

public final class AriesSign extends AstroSign {
    public static final AriesSign INSTANCE = new AriesSign("Bélier", R.drawable.ic_astro_aries, "21 mars - 20 avril");

    /**
     * Every AriesSign equals every other, and the constant hashCode keeps that consistent.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AriesSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1455414589;
    }

    @Override
    public final String toString() {
        return "Aries";
    }

    public AriesSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
