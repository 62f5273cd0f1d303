/*
 * Looks up Throwable.addSuppressed by reflection once, when the object is first used, and keeps it
 * in addSuppressedMethod; the field is null when no public addSuppressed taking a single Throwable
 * is found.
 */
package app.util2

import java.lang.reflect.Method

internal object SuppressedExceptions {

    @JvmField
    val addSuppressedMethod: Method?

    init {
        var m: Method? = null
        val methods = Throwable::class.java.methods
        m = methods.find { method ->
            method.name == "addSuppressed"
                    && method.parameterTypes.size == 1
                    && method.parameterTypes[0] == Throwable::class.java
        }
        addSuppressedMethod = m
        m = methods.find { method -> method.name == "getSuppressed" }
    }
}
