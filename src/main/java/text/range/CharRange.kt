/*
 * A closed char range whose equality treats all empty ranges as equal.
 */
package text.range

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    companion object {
        /**
         * first is greater than last here, so the range is empty.
         */
        public val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }

    /**
     * Any two ranges with first > last are equal whatever their bounds, and hashCode returns -1
     * for all of them to stay consistent with this.
     */
    public override fun equals(other: Any?): Boolean =
            other is CharRange && (this.first == other.first && this.last == other.last || this.first > this.last && other.first > other.last)

    public override fun hashCode(): Int =
            if (first > last) -1 else (31 * this.first.toInt() + this.last.toInt())

    public override fun toString(): String = "$first..$last"
}
