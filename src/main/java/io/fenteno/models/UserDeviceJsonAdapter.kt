/*
 * Converts UserDevice to and from a JSON object with eight string keys. Six keys accept JSON null
 * through nullableStringAdapter, while os_name and type go through stringAdapter, and fromJson
 * throws unexpectedNull if either holds null. Each key seen clears its bit in mask0, and the
 * cached default-argument constructor gives every absent key the class's default. So a missing
 * os_name or type is not an error here, but a null one is. toJson writes all eight keys in options
 * order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<UserDevice>() {
    override fun toString(): String = "GeneratedJsonAdapter(UserDevice)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "model",
        "os_version",
        "locale",
        "manufacturer",
        "name",
        "os_name",
        "type",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * osName and type use a separate non-null adapter so that a null can be caught during reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "osName")

    /**
     * The constructor is cached after the first lookup. Volatile makes a constructor stored by one
     * thread visible to later calls on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<UserDevice>? = null

    override fun fromJson(reader: JsonReader): UserDevice {
        var id: String? = null
        var model: String? = null
        var osVersion: String? = null
        var locale: String? = null
        var manufacturer: String? = null
        var name: String? = null
        var osName: String? = null
        var type: String? = null
        // A set bit tells the synthetic constructor to use the parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    osVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    manufacturer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // For example, {"os_name": null} throws and names both osName and the JSON key
                    // os_name, while {} leaves bit 6 set so osName takes its default.
                    osName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osName", "os_name", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // Bit 7 belongs to type. With all eight keys present, mask0 ends at
                    // 0xffffff00, so no parameter uses its default.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are dropped with their values, so extra device fields do not
                    // break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight properties appear as String because the JVM signature does not record
        // nullability. The mask int and the marker follow them.
        val localConstructor: Constructor<UserDevice> = this.constructorRef
            ?: UserDevice::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Arguments follow the options order, which is also the constructor's parameter order, so
        // adding a property means changing both in step.
        return localConstructor.newInstance(
            id,
            model,
            osVersion,
            locale,
            manufacturer,
            name,
            osName,
            type,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: UserDevice?) {
        // A null UserDevice is rejected; callers that need null must wrap the adapter with
        // nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("os_version")
        nullableStringAdapter.toJson(writer, value.osVersion)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value.manufacturer)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("os_name")
        // osName and type go back through the non-null adapter, so the same adapter handles these
        // two keys in both directions.
        stringAdapter.toJson(writer, value.osName)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
