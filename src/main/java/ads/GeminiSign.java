/*
 * Singleton Gemini sign: INSTANCE passes a French name, an icon drawable and a date-range label to
 * AstroSign, and toString reports the English name.
 */
package ads;

import com.ldf.elle.view.R;

public final class GeminiSign extends AstroSign {
    public static final GeminiSign INSTANCE = new GeminiSign("Gémeaux", R.drawable.ic_astro_gemini, "22 mai - 21 juin");

    /**
     * Equality depends only on the class, and hashCode returns a constant to agree with it.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeminiSign)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1966895906;
    }

    @Override
    public final String toString() {
        return "Gemini";
    }

    public GeminiSign(String s, int i, String s1) {
        super(s, i, s1);
    }
}
