/*
 * Holds a user attribute value as one of ten serializable variants: a string, boolean, int, float,
 * date text or instant text, or a list of strings, ints, floats or booleans. The value() method
 * unwraps the stored data into its runtime form. The type() method maps each variant to a
 * PLYUserAttributeType constant. Dates and instants are stored as strings and are converted only
 * when value() is read.
 */
package io.fenteno.storage.userData

import android.os.Build
import io.fenteno.views.toDate
import java.time.Instant
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
sealed class PLYUserAttributeValue {
    @Serializable
    data class StringValue(val value: String) : PLYUserAttributeValue() {
        override fun value(): String {
            return value
        }
    }

    @Serializable
    data class BooleanValue(val value: Boolean) : PLYUserAttributeValue() {
        override fun value(): Boolean {
            return value
        }
    }

    @Serializable
    data class IntValue(val value: Int) : PLYUserAttributeValue() {
        override fun value(): Int {
            return value
        }
    }

    @Serializable
    data class FloatValue(val value: Float) : PLYUserAttributeValue() {
        override fun value(): Float {
            return value
        }
    }

    /**
     * The string is converted through toDate on every call to value(), not when the object is
     * built or serialized.
     */
    @Serializable
    data class DateValue(val value: String) : PLYUserAttributeValue() {
        override fun value(): Date {
            return value.toDate()
        }
    }

    @Serializable
    data class InstantValue(val value: String) : PLYUserAttributeValue() {
        /**
         * The return type is Any because the result is an Instant when parsing succeeds and the
         * raw string otherwise, so callers must check which one they got.
         */
        override fun value(): Any {
            // java.time.Instant exists only from API 26 (O), so on older devices the string is
            // returned unparsed.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Instant.parse(value)
                } catch (e: Exception) {
                    value
                }
            } else {
                value
            }
        }
    }

    /**
     * The list is what gets serialized, and each value() call copies it into a new array.
     */
    @Serializable
    data class StringArrayValue(val value: List<String>) : PLYUserAttributeValue() {
        override fun value(): Array<String> {
            return value.toTypedArray()
        }
    }

    @Serializable
    data class IntArrayValue(val value: List<Int>) : PLYUserAttributeValue() {
        /**
         * The result is a boxed Array<Int>, not a primitive IntArray.
         */
        override fun value(): Array<Int> {
            return value.toTypedArray()
        }
    }

    @Serializable
    data class FloatArrayValue(val value: List<Float>) : PLYUserAttributeValue() {
        override fun value(): Array<Float> {
            return value.toTypedArray()
        }
    }

    @Serializable
    data class BooleanArrayValue(val value: List<Boolean>) : PLYUserAttributeValue() {
        override fun value(): Array<Boolean> {
            return value.toTypedArray()
        }
    }

    abstract fun value(): Any

    fun type(): PLYUserAttributeType {
        // This when has no else branch and is exhaustive over the sealed class, so a new variant
        // without a case here fails compilation.
        return when (this) {
            is StringValue -> PLYUserAttributeType.STRING
            is BooleanValue -> PLYUserAttributeType.BOOLEAN
            is IntValue -> PLYUserAttributeType.INT
            is FloatValue -> PLYUserAttributeType.FLOAT
            is DateValue -> PLYUserAttributeType.DATE
            is InstantValue -> PLYUserAttributeType.INSTANT
            is StringArrayValue -> PLYUserAttributeType.STRING_ARRAY
            is IntArrayValue -> PLYUserAttributeType.INT_ARRAY
            is FloatArrayValue -> PLYUserAttributeType.FLOAT_ARRAY
            is BooleanArrayValue -> PLYUserAttributeType.BOOLEAN_ARRAY
        }
    }
}
