/*
 * Describes an inline value that wraps a single element under a serial name, and it always reports
 * itself as inline.
 */
package app.serial

import app.serial.d0_2
import app.serial.x0_2

class InlineDescriptor(
    aSerialName: String, aSerializer: d0_2
) : x0_2(aSerialName, aSerializer, 1) {
    val inlineValue: Boolean

    init {
        // Fixed at true, so isInline never returns false for this type.
        inlineValue = true
    }

    override val isInline: Boolean
        get() = inlineValue

    /**
     * Two descriptors are equal when they share the name, the lazily built type-parameter arrays,
     * the element count, and, for each index, the element's a() and e() results.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineDescriptor) return false
        val that: yl.g_2 = other
        if (a != that.a()) return false
        if (!other.inlineValue) return false
        if (!((j as Lazy<*>).value as Array<yl.g_2>?).contentEquals(
                (other.j as Lazy<*>).value as Array<yl.g_2>?
            )
        ) return false
        if (c != that.f()) return false
        for (index: Int in 0 until c) {
            if (i(index).a() != that.i(index).a()) return false
            if (i(index).e() != that.i(index).e()) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses only the superclass hash, so none of the fields checked in equals change it.
        return 31 * super.hashCode()
    }
}
