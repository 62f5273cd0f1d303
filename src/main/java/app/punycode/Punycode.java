/*
 * Punycode helpers: ACE_PREFIX holds "xn--" converted by ArticleOpener.toBytes, adaptBias computes
 * a new bias from a delta, and digitToChar maps base-36 digits to characters.
 */
package app.punycode;

import an.j_2;

import articles.ArticleOpener;

public abstract class Punycode {
    public static final j_2 ACE_PREFIX;

    static {
        j_2 instance = j_2.d;
        ACE_PREFIX = ArticleOpener.toBytes("xn--");
    }

    /**
     * Example: delta 2000, 2 points, not first: scaled is 1000 and i is 1500. One division gives i
     * 42 and i2 36, so the result is 36 + 1512/80 = 54.
     */
    public static final int adaptBias(int delta, int numPoints, boolean first) {
        int scaled = first ? delta / 700 : delta / 2;
        int i = scaled / numPoints + scaled;
        int i2 = 0;
        while (i > 455) {
            i /= 35;
            i2 += 36;
        }
        return ((i * 36) / (i + 38)) + i2;
    }

    /**
     * 0 to 25 map to 'a' to 'z', and 26 to 35 map to '0' to '9' (26 + 22 = 48); 36 and above
     * throw.
     */
    public static final int digitToChar(int digit) {
        if (digit < 26) {
            return digit + 97;
        }
        if (digit >= 36) {
            throw new IllegalStateException(("unexpected digit: " + digit).toString());
        }
        return digit + 22;
    }
}
