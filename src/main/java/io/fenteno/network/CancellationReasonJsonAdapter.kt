/*
 * Reads and writes CancellationReason as a JSON object with the keys code and current_locale.
 * fromJson matches each key against options and reads the value with the shared nullable string
 * adapter. For each key it reads, it clears that parameter's bit in a mask. It then builds the
 * object through the Kotlin defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson writes both keys in a fixed order.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CancellationReasonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancellationReason>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "current_locale",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )

    /**
     * The first fromJson call fills this, and later calls reuse it. Because it is volatile, a
     * reference stored by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CancellationReason>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CancellationReason)"

    override fun fromJson(reader: JsonReader): CancellationReason {
        var code: String? = null
        var currentLocale: String? = null
        // Every bit starts set, which means the parameter takes its default. Bit 0 stands for code
        // and bit 1 for current_locale. For {"code":"x"} only bit 0 is cleared, giving 0xfffffffe,
        // so currentLocale falls back to its null default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        code = nullableStringAdapter.fromJson(reader)
                        // A key that is present with a JSON null still clears its bit, so the
                        // explicit null is passed. If a key repeats, the later value overwrites
                        // the earlier one.
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                1 -> {
                    currentLocale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CancellationReason> =
            this.constructorRef ?:
                CancellationReason::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            code,
            currentLocale,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CancellationReason?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("current_locale")
        nullableStringAdapter.toJson(writer, value.currentLocale)
        writer.endObject()
    }
}
