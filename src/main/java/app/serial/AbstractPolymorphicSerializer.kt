/*
 * Writes and reads a polymorphic value as a two-slot structure, with the type name at index 0 and
 * the value at index 1. Subclasses supply the base class, and lookups against the module returned
 * by the coder find the concrete serializer. serialize writes the name before the value.
 * deserialize accepts the slots in any order, but the name must arrive before the value.
 */
package app.serial

import kotlinx.serialization.SerializationException
import app.util.f7_2

abstract class AbstractPolymorphicSerializer : wl.a_2 {
    abstract fun getBaseClass(): hl.c_2

    /**
     * Returns null unless the base class's e check accepts value. Otherwise it looks in module.b
     * for the base class keyed by the runtime class and falls back to the function registered in
     * module.c.
     */
    open fun a(encoder: cm.e0_2, value: Any): wl.a_2? {
        val module: dm.d_2 = encoder.a() as dm.d_2
        val baseClass: hl.c_2 = getBaseClass()
        return if ((baseClass as kotlin.jvm.internal.e_2).e(value)) {
            (module.b[baseClass] as Map<*, *>?)?.get(value::class) as? wl.a_2
                ?: (module.c[baseClass] as? Function1<Any, wl.a_2?>)?.invoke(value)
        } else null
    }

    /**
     * Looks up klassName in module.d for the base class first and falls back to the function in
     * module.e, which also receives a null name.
     */
    open fun b(decoder: zl.a_2, klassName: String?): wl.a_2? {
        val module: dm.d_2 = decoder.a() as dm.d_2
        val baseClass: hl.c_2 = getBaseClass()
        val result: wl.a_2? =
            (module.d[baseClass] as Map<*, *>?)?.get(klassName) as? wl.a_2
        return result ?: (module.e[baseClass] as? Function1<String?, wl.a_2?>)?.invoke(klassName)
    }

    /**
     * For the input 0, 1, -1, this stores the name, decodes the value with the serializer for that
     * name, and returns it. If 1 comes before 0, the call throws. If 0 repeats, the last name
     * wins.
     */
    override fun deserialize(decoder: zl.c_2): Any {
        var result: Any? = null
        var klassName: String? = null
        val dummy: zl.a_2 = decoder.b(descriptor)
        while (true) {
            // Index 0 holds the type name, index 1 the value itself.
            val decodeElementIndex: Int = dummy.p(descriptor)
            when (decodeElementIndex) {
                0 -> {
                    // Only records the name. The value cannot be decoded until its serializer is
                    // known from this name.
                    klassName = dummy.g(descriptor, decodeElementIndex)
                }
                -1 -> {
                    // A value that decoded to null also fails here, because result is still null.
                    if (result == null) {
                        throw IllegalArgumentException(
                            "Polymorphic value has not been read for class $klassName"
                        )
                    }
                    // Ends the structure before returning, so the decoder is left past this value.
                    dummy.c(descriptor)
                    return result
                }
                1 -> {
                    if (klassName == null) {
                        throw IllegalArgumentException("Cannot read polymorphic value before its type token")
                    }
                    val serializer: wl.a_2 = f7_2.b(this, dummy, klassName)
                    result = dummy.k(
                        descriptor,
                        decodeElementIndex, serializer,
                        null
                    )
                }
                else -> {
                    val maybe_klassName: String = if (klassName == null) {
                        "unknown class"
                    } else {
                        klassName
                    }
                    throw SerializationException(
                        message = "Invalid index in polymorphic deserialization of " +
                                "$maybe_klassName\n Expected 0, 1 or DECODE_DONE(-1), but found $decodeElementIndex"
                    )
                }
            }
        }
    }

    /**
     * Writes the slots in the 0-then-1 order that deserialize expects.
     */
    override fun serialize(encoder: zl.d_2, value: Any) {
        val ser_: wl.a_2 = f7_2.a(this, encoder as cm.e0_2, value)
        val dummy: cm.e0_2 = encoder.b(descriptor) as cm.e0_2
        // The type name written is the chosen serializer's descriptor name, not this serializer's.
        dummy.z(descriptor, 0, ser_.descriptor.a())
        dummy.y(
            descriptor,
            1,
            ser_,
            value
        )
        dummy.c(descriptor)
    }
}
