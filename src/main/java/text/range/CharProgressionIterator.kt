/*
 * Iterates chars from first toward last in steps of step, ending after it returns last.
 */
package text.range

import java.util.NoSuchElementException

class CharProgressionIterator(first: Char, val last: Char, val step: Int) :
        CharIterator() {
    /**
     * The iterator starts empty when the step points away from last, for example first 'c', last
     * 'a', step 1.
     */
    private var hasNext: Boolean =
            if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Returning last clears hasNext, and any later call then throws NoSuchElementException.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
