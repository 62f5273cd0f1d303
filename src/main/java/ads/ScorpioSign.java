/*
 * Singleton Scorpio sign whose INSTANCE gives AstroSign a French name, an icon drawable and a
 * date-range label; toString reports the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class ScorpioSign extends AstroSign {
    public static final ScorpioSign INSTANCE = new ScorpioSign("Scorpion", R.drawable.ic_astro_scorpio, "23 octobre - 22 novembre");

    /**
     * Equality rests on the class alone, so the hashCode is a constant that matches it.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScorpioSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1160737530;
    }

    @Override
    public final String toString() {
        return "Scorpio";
    }

    public ScorpioSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
