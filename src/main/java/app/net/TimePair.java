/*
 * Mutable holder for two long values.
 */
package app.net;

public final class TimePair {
    public long first;
    public long second;

    public TimePair() {
        // Both values start out as unset
        this.first = -9223372036854775807L;
        this.second = -9223372036854775807L;
    }

    /**
     * The int argument is ignored, and both values are stored as given.
     */
    public TimePair(long j, long j2, int i) {
        this.first = j;
        this.second = j2;
    }

    public TimePair(long j, long j2) {
        this.first = j;
        this.second = j2;
    }

    /**
     * Leaves both fields at Java's default of 0, unlike the no-argument constructor.
     */
    public TimePair(int i) {
    }
}
