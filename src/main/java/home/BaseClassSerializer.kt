/*
 * Serializer for a polymorphic base class. It holds the class and returns it from c(), and it
 * builds its descriptor once, named kotlinx.serialization.Polymorphic, with an ActionHandler of
 * kind 0 that wraps this serializer.
 */
package home

import app.serial.b_2
import app.util.buildDescriptor
import reflect.c_2
import yl.g_2
import yl.i_2

class BaseClassSerializer : b_2 {

    val baseClass: kotlin.jvm.internal.e_2

    var annotations: List<Annotation> = emptyList()

    /**
     * With PUBLICATION mode, threads reading this at the same time may each build a descriptor,
     * but all of them get the first value stored.
     */
    override val descriptor: g_2 by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildDescriptor(
            "kotlinx.serialization.Polymorphic",
            i_2.b,
            emptyArray(),
            ActionHandler(0, this)
        )
    }

    constructor(baseClass: kotlin.jvm.internal.e_2) : super() {
        this.baseClass = baseClass
    }

    override fun c(): c_2 {
        return baseClass
    }

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
