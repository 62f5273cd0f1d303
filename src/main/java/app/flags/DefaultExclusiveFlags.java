/*
 * Subclass of ExclusiveFlags that passes all three constructor arguments through unchanged.
 */
package app.flags;

public final class DefaultExclusiveFlags extends ExclusiveFlags {
    public DefaultExclusiveFlags(int i, boolean z, boolean z2) {
        super(i, z, z2);
    }
}
