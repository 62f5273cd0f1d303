/*
 * Reads and writes a Label as a JSON object with nine known keys, mapping "intro_price_text" to
 * introText and "on_tap" to action. Parsing collects each value into a local and records which
 * keys were present. It then builds the Label through its default-arguments constructor for the
 * first four fields and assigns the other five properties afterwards. Absent keys keep the Label's
 * own defaults, and unknown keys are skipped.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ComponentState
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [Label].
 */
internal class LabelJsonAdapter(moshi: Moshi) : JsonAdapter<Label>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson depend
   * on this order, and any change here must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "intro_price_text",
      "plan_vendor_id", "highlights", "on_tap", "focusable", "type", "state", "styles")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val nullableListOfHighlightAdapter: JsonAdapter<List<Highlight>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Highlight::class.java),
      emptySet(), "highlights")

  private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java,
      emptySet(), "action")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "focusable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val componentStateAdapter: JsonAdapter<ComponentState> =
      moshi.adapter(ComponentState::class.java, emptySet(), "state")

  private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Style::class.java),
      emptySet(), "styles")

  /**
   * Caches the constructor found by reflection so that only the first parse pays for
   * getDeclaredConstructor, and Volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Label>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Label").append(')') }

  override fun fromJson(reader: JsonReader): Label = reader.run {
    var text_: String? = null
    var intro_: String? = null
    var planVendorId_: String? = null
    var highlights: List<Highlight>? = null
    // The Set flags for action, focusable and styles tell an explicit JSON null, which is applied,
    // apart from an absent key, which leaves the Label's default.
    var actionSet = false
    var action: Action? = null
    var focusableSet = false
    var focusable: Boolean? = null
    var type: String? = null
    var state: ComponentState? = null
    var stylesSet = false
    var styles: Map<String, Style>? = null
    // Bits cleared here mark constructor parameters that were present in the JSON
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          text_ = nullableStringAdapter.fromJson(this)
          // Clearing bit 0 makes the constructor use text_ instead of its default, even when the
          // parsed value is null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          intro_ = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          planVendorId_ = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          highlights = nullableListOfHighlightAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          action = nullableActionAdapter.fromJson(this)
          actionSet = true
        }
        5 -> {
          focusable = nullableBooleanAdapter.fromJson(this)
          focusableSet = true
        }
        6 -> {
          type = stringAdapter.fromJson(this)
          // Null here can only come from an explicit JSON null, because a missing key never
          // reaches this branch, and type must not be null, so the parse fails.
          if (type == null) {
            throw Util.unexpectedNull("type", "type", this)
          }
        }
        7 -> {
          state = componentStateAdapter.fromJson(this)
          if (state == null) {
            throw Util.unexpectedNull("state", "state", this)
          }
        }
        8 -> {
          styles = nullableMapOfStringStyleAdapter.fromJson(this)
          stylesSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Kotlin's default-arguments constructor takes the four parameters, then an int mask, then a
    // marker argument that is passed as null.
    val localConstructor: Constructor<Label> = this@LabelJsonAdapter.constructorRef ?:
          Label::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@LabelJsonAdapter.constructorRef = it }
    // Example: if only "text" and "highlights" appear, mask0 is -1 with bits 0 and 3 cleared,
    // giving 0xfffffff6, so introText and planVendorId take their declared defaults.
    localConstructor.newInstance(text_, intro_, planVendorId_, highlights, mask0, null).also {
      it.action = if (actionSet) action else it.action
      it.focusable = if (focusableSet) focusable else it.focusable
      // Elvis is enough for type and state because explicit nulls were already rejected, so null
      // here means the key was absent.
      it.type = type ?: it.type
      it.state = state ?: it.state
      it.styles = if (stylesSet) styles else it.styles
    }
  }

  override fun toJson(writer: JsonWriter, value: Label?) {
    // Rejects null instead of writing a JSON null; nullSafe() returns a wrapper that handles null
    // before this method is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("intro_price_text")
    nullableStringAdapter.toJson(writer, value.introText)
    writer.name("plan_vendor_id")
    nullableStringAdapter.toJson(writer, value.planVendorId)
    writer.name("highlights")
    nullableListOfHighlightAdapter.toJson(writer, value.highlights)
    writer.name("on_tap")
    nullableActionAdapter.toJson(writer, value.action)
    writer.name("focusable")
    nullableBooleanAdapter.toJson(writer, value.focusable)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("state")
    componentStateAdapter.toJson(writer, value.state)
    writer.name("styles")
    nullableMapOfStringStyleAdapter.toJson(writer, value.styles)
    writer.endObject()
  }
}
