/*
 * Fills in descriptor elements for a sealed class in two stages chosen by kind. Kind 0 adds a type
 * element and a value element, whose descriptor a nested kind 1 instance builds. Kind 1 adds one
 * element for each entry of owner.e, named by the entry's key.
 */
package home

import app.serial.j1_2
import app.util.buildDescriptor
import yl.a_2
import yl.i_2

class SealedDescriptorBuilder : (a_2) -> Unit {

    private val owner: wl.f_2
    private val kind: Int

    constructor(owner: wl.f_2, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun invoke(it: a_2) {
        when (this.kind) {
            0 -> {
                a_2.a(it, "type", j1_2.b)
                val name = "kotlinx.serialization.Sealed<" + owner.a.d() + ">"
                a_2.a(it, "value", buildDescriptor(name, i_2.b, emptyArray(), SealedDescriptorBuilder(owner, 1)))
                it.b = owner.b
            }

            else -> {
                for (entry in owner.e.entries) {
                    // A key that is not a String, or a value that is not a wl.a_2, throws
                    // ClassCastException.
                    a_2.a(it, entry.key as String, (entry.value as wl.a_2).descriptor)
                }
            }
        }
    }
}
