/*
 * Converts UserData to and from JSON. It passes the device key to the adapter Moshi returns for
 * UserDevice and external_integration_data to a Map<String, String> adapter. fromJson accepts keys
 * in any order, keeps the last value of a repeated key and clears one mask bit for each key seen.
 * The cached default-argument constructor then fills each unseen property from the class's
 * defaults. toJson writes all four keys in options order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {
    override fun toString(): String = "GeneratedJsonAdapter(UserData)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "vendor_id",
        "anonymous_id",
        "device",
        "external_integration_data",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "vendorId")

    private val nullableUserDeviceAdapter: JsonAdapter<UserDevice?> =
        moshi.adapter(UserDevice::class.java, emptySet(), "device")

    /**
     * The map type is built with Types.newParameterizedType because Map::class.java alone drops
     * the String, String arguments that Moshi needs to choose key and value adapters.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "externalIntegrations",
        )

    @Volatile
    private var constructorRef: Constructor<UserData>? = null

    override fun fromJson(reader: JsonReader): UserData {
        var vendorId: String? = null
        var anonymousId: String? = null
        var device: UserDevice? = null
        var externalIntegrations: Map<String, String>? = null
        // A set bit tells the synthetic constructor to use the parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    vendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    anonymousId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    device = nullableUserDeviceAdapter.fromJson(reader)
                    // Bit 2 is device. A nested object is parsed entirely by the UserDevice
                    // adapter, so that adapter's own failures on null fields propagate out of this
                    // call.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    externalIntegrations = nullableMapOfStringStringAdapter.fromJson(reader)
                    // Bit 3 is externalIntegrations, and an explicit JSON null here gives a null
                    // map instead of the default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    // Unrecognised keys and their values are skipped without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The map parameter is looked up as raw Map::class.java because generic arguments are
        // erased from the JVM constructor signature.
        val localConstructor: Constructor<UserData> = this.constructorRef
            ?: UserData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                UserDevice::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The four properties are followed by mask0 and the null marker, matching the parameter
        // list looked up above.
        return localConstructor.newInstance(vendorId, anonymousId, device, externalIntegrations, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: UserData?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.name("anonymous_id")
        nullableStringAdapter.toJson(writer, value.anonymousId)
        writer.name("device")
        nullableUserDeviceAdapter.toJson(writer, value.device)
        writer.name("external_integration_data")
        // A null device or map is passed to its nullable adapter, which writes null in its place.
        nullableMapOfStringStringAdapter.toJson(writer, value.externalIntegrations)
        writer.endObject()
    }
}
