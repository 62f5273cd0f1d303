/*
 * A pair of flags, isPrimary and isSecondary, that the constructor requires are never both true.
 */
package app.flags;

public class ExclusiveFlags {
    public static final DefaultExclusiveFlags DEFAULT;
    public final boolean isPrimary;
    public final boolean isSecondary;

    /**
     * The int argument is not stored, and the flags are assigned before the check.
     */
    public ExclusiveFlags(int i, boolean z, boolean z2) {
        this.isPrimary = z;
        this.isSecondary = z2;
        // Rejects only the case where both are true: (true, true) throws, and the other three
        // combinations are accepted.
        if (!(!z || !z2)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    static {
        DEFAULT = new DefaultExclusiveFlags(-1, false, false);
        new ExclusiveFlags(-1, true, false);
        new ExclusiveFlags(76, false, true);
        new ExclusiveFlags(64, false, true);
    }
}
