/*
 * Single shared Cancer zodiac sign, built with its drawable and its French date range.
 */
package ads;

import com.ldf.elle.view.R;

public final class CancerSign extends AstroSign {

    public static final CancerSign INSTANCE;

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CancerSign;
    }

    @Override
    public int hashCode() {
        return -2085082839;
    }

    @Override
    public String toString() {
        return "Cancer";
    }
    public CancerSign(String name, int iconRes, String dateRange) {
        super(name, iconRes, dateRange);
    }

    static {
        // The name passed here is "Cancer", the same text toString returns.
        INSTANCE = new CancerSign("Cancer", R.drawable.ic_astro_cancer, "22 juin - 22 juillet");
    }
}
