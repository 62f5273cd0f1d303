/*
 * Reads and writes EventProperties as a JSON object with ten keys, each tied to one nullable
 * property whose value is handled by a delegate adapter fetched once from the given Moshi.
 * fromJson walks the object's keys and stores each recognized value. It also clears a matching bit
 * in a mask, then builds the instance through Kotlin's synthetic defaults constructor, which it
 * finds by reflection and caches across calls. toJson writes all ten keys in a fixed order. The
 * Moshi passed in must be able to supply an adapter for every nested property type.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventProperties>() {
    /**
     * Key order fixes the index that selectName returns: 0 is "error" and 9 is "deeplink". The
     * when branches in fromJson and the mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "transaction", "url",
        "payment", "product", "displayed_presentation", "plan", "presentation", "reason",
        "deeplink")

    /**
     * The last argument labels the lookup in Moshi's error messages; it does not change how values
     * are read.
     */
    private val nullableErrorPropertiesAdapter: JsonAdapter<ErrorProperties?> =
        moshi.adapter<ErrorProperties?>(ErrorProperties::class.java, emptySet(), "error")

    private val nullableTransactionPropertyAdapter: JsonAdapter<TransactionProperty?> =
        moshi.adapter<TransactionProperty?>(TransactionProperty::class.java, emptySet(),
            "transaction")

    private val nullableUrlPropertyAdapter: JsonAdapter<UrlProperty?> =
        moshi.adapter<UrlProperty?>(UrlProperty::class.java, emptySet(), "url")

    private val nullableTransactionPaymentAdapter: JsonAdapter<TransactionPayment?> =
        moshi.adapter<TransactionPayment?>(TransactionPayment::class.java, emptySet(), "payment")

    private val nullableProductPropertyAdapter: JsonAdapter<ProductProperty?> =
        moshi.adapter<ProductProperty?>(ProductProperty::class.java, emptySet(), "product")

    /**
     * Only displayed_presentation is a string, so this is the one adapter that handles a String
     * property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "displayedPresentation")

    private val nullablePlanPropertyAdapter: JsonAdapter<PlanProperty?> =
        moshi.adapter<PlanProperty?>(PlanProperty::class.java, emptySet(), "plan")

    private val nullablePresentationPropertyAdapter: JsonAdapter<PresentationProperty?> =
        moshi.adapter<PresentationProperty?>(PresentationProperty::class.java, emptySet(),
            "presentation")

    private val nullableCancellationReasonAdapter: JsonAdapter<CancellationReason?> =
        moshi.adapter<CancellationReason?>(CancellationReason::class.java, emptySet(),
            "cancellationReason")

    private val nullableDeeplinkPropertyAdapter: JsonAdapter<DeeplinkProperty?> =
        moshi.adapter<DeeplinkProperty?>(DeeplinkProperty::class.java, emptySet(), "deeplink")

    /**
     * Volatile so that a constructor found on one thread is seen by others. If two threads race,
     * both look it up and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<EventProperties>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EventProperties)"

    /**
     * A key that appears twice keeps the value read last. Keys that are not listed are skipped,
     * and a missing key leaves its property at the constructor default.
     */
    override fun fromJson(reader: JsonReader): EventProperties {
        // Starts with all bits set, meaning every parameter uses its default. Each key read clears
        // its own bit. For example, JSON with only "url" and "plan" clears bits 2 and 6, giving
        // ~68, which is -69.
        var mask0 = -1
        var error: ErrorProperties? = null
        var transaction: TransactionProperty? = null
        var url: UrlProperty? = null
        var payment: TransactionPayment? = null
        var product: ProductProperty? = null
        var displayedPresentation: String? = null
        var plan: PlanProperty? = null
        var presentation: PresentationProperty? = null
        var cancellationReason: CancellationReason? = null
        var deeplink: DeeplinkProperty? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are consumed with their whole value so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = nullableErrorPropertiesAdapter.fromJson(reader)
                    // The key is marked present even when its JSON value is null, so the parsed
                    // null is passed instead of the default.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    transaction = nullableTransactionPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    url = nullableUrlPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    payment = nullableTransactionPaymentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    product = nullableProductPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    displayedPresentation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    plan = nullablePlanPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    presentation = nullablePresentationPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                8 -> {
                    cancellationReason = nullableCancellationReasonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeffL.toInt()
                }
                9 -> {
                    deeplink = nullableDeeplinkPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdffL.toInt()
                }
            }
        }
        reader.endObject()
        var constructor = constructorRef
        if (constructor == null) {
            // Looks up the synthetic constructor Kotlin emits for default arguments: the ten
            // properties, then an int bitmask, then a marker parameter.
            constructor = EventProperties::class.java.getDeclaredConstructor(
                ErrorProperties::class.java,
                TransactionProperty::class.java,
                UrlProperty::class.java,
                TransactionPayment::class.java,
                ProductProperty::class.java,
                String::class.java,
                PlanProperty::class.java,
                PresentationProperty::class.java,
                CancellationReason::class.java,
                DeeplinkProperty::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }

        // The mask tells the constructor which arguments to replace with their defaults. The final
        // null fills the marker slot.
        return constructor.newInstance(
            error, transaction, url, payment, product, displayedPresentation, plan, presentation,
            cancellationReason, deeplink,
            mask0, null
        )
    }

    /**
     * Every key is written, including those whose value is null; whether nulls reach the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: EventProperties?) {
        if (value == null) {
            // Only non-null values are accepted here; nullSafe wraps the adapter to write a JSON
            // null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableErrorPropertiesAdapter.toJson(writer, value.error)
        writer.name("transaction")
        nullableTransactionPropertyAdapter.toJson(writer, value.transaction)
        writer.name("url")
        nullableUrlPropertyAdapter.toJson(writer, value.url)
        writer.name("payment")
        nullableTransactionPaymentAdapter.toJson(writer, value.payment)
        writer.name("product")
        nullableProductPropertyAdapter.toJson(writer, value.product)
        writer.name("displayed_presentation")
        nullableStringAdapter.toJson(writer, value.displayedPresentation)
        writer.name("plan")
        nullablePlanPropertyAdapter.toJson(writer, value.plan)
        writer.name("presentation")
        nullablePresentationPropertyAdapter.toJson(writer, value.presentation)
        writer.name("reason")
        nullableCancellationReasonAdapter.toJson(writer, value.cancellationReason)
        writer.name("deeplink")
        nullableDeeplinkPropertyAdapter.toJson(writer, value.deeplink)
        writer.endObject()
    }
}
