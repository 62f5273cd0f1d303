/*
 * Converts Action to and from JSON objects, using a Moshi adapter for ActionType and one shared
 * String adapter for the four text fields. Reading walks the object key by key and matches each
 * key against a fixed option list. It records in a bit mask which fields appeared. It then builds
 * the Action through its reflective defaults constructor, passing the mask so that absent fields
 * take their declared defaults. Writing emits the five keys in a fixed order.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ActionType
import java.lang.reflect.Constructor

class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
    /**
     * The key order fixes the indexes that selectName returns, so it must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "plan_vendor_id", "presentation_vendor_id", "title", "url")

    private val nullableActionTypeAdapter: JsonAdapter<ActionType?> =
            moshi.adapter(ActionType::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "planVendorId")

    @Volatile
    private var constructorRef: Constructor<Action>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Action)"

    override fun fromJson(reader: JsonReader): Action {
        var type: ActionType? = null
        var planVendorId: String? = null
        var presentationVendorId: String? = null
        var title: String? = null
        var url: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableActionTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    planVendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    presentationVendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Example: a body with only "title" leaves mask0 at 0xfffffff7, so type, both
                    // ids and url take their defaults, which are all null here.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // An unknown key is consumed together with its value, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must mirror Action's five fields plus the Int mask and the marker, or
        // the lookup throws NoSuchMethodException.
        val localConstructor: Constructor<Action> = this.constructorRef ?:
        Action::class.java.getDeclaredConstructor(ActionType::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(type, planVendorId, presentationVendorId, title, url,
                mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Action?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // Every key is written even when its value is null; whether null entries appear depends on
        // the writer's serializeNulls setting.
        nullableActionTypeAdapter.toJson(writer, value.type)
        writer.name("plan_vendor_id")
        nullableStringAdapter.toJson(writer, value.planVendorId)
        writer.name("presentation_vendor_id")
        nullableStringAdapter.toJson(writer, value.presentationVendorId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
