package app.punycode;

import ui.CoroutineUtils;

public abstract class CharTable {

    public static final CoroutineUtils TABLE = new CoroutineUtils(13);

    // Packs two consecutive characters into one value, the first one in the high bits.
    public static final int readPair(int i, String str) {
        // For "ab" at 0: 97*128 + 98 = 12514. Needs i+1 below the length.
        return (str.charAt(i) << 7) + str.charAt(i + 1);
    }
}
