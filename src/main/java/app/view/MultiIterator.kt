/*
 * Offers one MutableIterator over several kinds of source, chosen by the kind code. These are a
 * ViewGroup's children, object and primitive arrays, an AbstractList, a y0.j_2, and a
 * SerialBuffer. Primitive arrays yield unsigned values. Kinds 0 to 7 count index up from zero
 * towards the source's size. A SerialBuffer starts at its size and counts down to zero. Only the
 * ViewGroup kind supports remove.
 */
package app.view

import android.view.ViewGroup
import app.serial.SerialBuffer
import java.util.NoSuchElementException

class MultiIterator : MutableIterator<Any?> {
    val source: Any
    val kind: Int
    var index: Int = 0

    constructor(array: Array<Any?>) {
        source  = array
        kind  = 1
    }

    constructor(source: SerialBuffer) {
        this.source  = source
        kind  = 8
        // For a SerialBuffer, index holds the number of items still to come.
        this.index = source.size
    }

    constructor(kind: Int, array: Any) {
        source = array
        this.kind  = kind
    }

    override fun hasNext(): Boolean {
        return (when (kind) {
            0 -> { (source as ViewGroup).childCount }
            1 -> { (source as Array<*>).size }
            2 -> { (source as ByteArray).size }
            3 -> { (source as IntArray).size }
            4 -> { (source as LongArray).size }
            5 -> { (source as ShortArray).size }
            6 -> { (source as AbstractList<*>).size }
            7 -> { (source as y0.j_2).g() }
            else -> { 0 }
        }).let { if (kind in 0..7) index < it else index > 0 }
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> {
                (source as ViewGroup).getChildAt(index++)
                    ?: throw IndexOutOfBoundsException()
            }
            // On overflow the increment is undone, so a failed next leaves the position unchanged.
            1 -> {
                (source as Array<*>).run {
                    try {
                        this[index++]
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        index--
                        throw NoSuchElementException(
                            e.message
                        )
                    }
                }
            }
            2 -> {
                // The bounds check runs before index moves, so a failed call leaves the position
                // unchanged. Kinds 3 to 5 work the same way.
                val i = index
                (source as ByteArray)
                    .run { if (i >= this.size) throw NoSuchElementException(index.toString()) }
                index++
                (source as ByteArray)[i].toUByte()
            }
            3 -> {
                val i = index
                (source as IntArray)
                    .run { if (i >= this.size) throw NoSuchElementException(index.toString()) }
                index++
                (source as IntArray)[i].toUInt()
            }
            4 -> {
                val i = index
                (source as LongArray)
                    .run { if (i >= this.size) throw NoSuchElementException(index.toString()) }
                index++
                (source as LongArray)[i].toULong()
            }
            5 -> {
                val i = index
                (source as ShortArray)
                    .run { if (i >= this.size) throw NoSuchElementException(index.toString()) }
                index++
                (source as ShortArray)[i].toUShort()
            }
            6 -> {
                if (!hasNext()) throw NoSuchElementException()
                (source as AbstractList<*>)[index++]
            }
            7 -> { (source as y0.j_2).i(index++) }
            else -> {
                // walks the buffer's items from the first one while index counts down
                val i = (source as SerialBuffer).size - index--
                (source as SerialBuffer).items[i]
            }
        }
    }

    override fun remove() {
        when (kind) {
            // Removes the child that next just returned and steps index back, so the following
            // child, now shifted to that slot, is not skipped.
            0 -> { (source as ViewGroup).removeViewAt(--index) }
            else -> { throw UnsupportedOperationException("Operation is not supported for read-only collection") }
        }
    }
}
