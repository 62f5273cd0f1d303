/*
 * Singleton Sagittarius sign: INSTANCE passes a French name, an icon drawable and a date-range
 * label to AstroSign, while toString returns the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class SagittariusSign extends AstroSign {
    public static final SagittariusSign INSTANCE = new SagittariusSign("Sagittaire", R.drawable.ic_astro_sagittarius, "23 novembre - 21 décembre");

    /**
     * Every SagittariusSign is equal to every other, and hashCode returns a fixed constant to
     * agree.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SagittariusSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 504812989;
    }

    @Override
    public final String toString() {
        return "Sagittarius";
    }

    public SagittariusSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
