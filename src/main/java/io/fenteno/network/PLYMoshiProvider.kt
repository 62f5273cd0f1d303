/*
 * Builds the shared Moshi instance used to decode server-driven templates and purchase data. A
 * polymorphic factory maps each component's "type" label to a model class. Several enum adapters
 * substitute a fixed constant for unknown strings, so new server values do not make parsing fail.
 */
package io.fenteno.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import io.fenteno.ext.ActionType
import io.fenteno.ext.ComponentState
import io.fenteno.ext.Direction
import io.fenteno.ext.DistributionType
import io.fenteno.ext.PLYReceiptStatus
import io.fenteno.ext.Type
import io.fenteno.models.PLYPlanUpdatePolicy
import io.fenteno.views.template.models.Carousel
import io.fenteno.views.template.models.Component
import io.fenteno.views.template.models.Frame
import io.fenteno.views.template.models.Image
import io.fenteno.views.template.models.Label
import io.fenteno.views.template.models.Loader
import io.fenteno.views.template.models.Scroll
import io.fenteno.views.template.models.Separator
import io.fenteno.views.template.models.Spacer
import io.fenteno.views.template.models.Stack
import io.fenteno.views.template.models.Video

object PLYMoshiProvider {

    /**
     * Built on first access and reused afterwards; buildMoshi itself returns a new instance on
     * every call.
     */
    val moshi: Moshi  by lazy { buildMoshi() }

    fun buildMoshi(): Moshi {
        val builder = Moshi.Builder()

        // Picks the Component subclass from the "type" field. Both "hstack" and "vstack" decode to
        // Stack, and "zstack" decodes to Frame. An unrecognized label decodes to the single Spacer
        // instance created below, so every such component shares that object.
        val polymorphicJsonAdapterFactory = PolymorphicJsonAdapterFactory.of(Component::class.java, "type")
            .withSubtype(Stack::class.java, "hstack")
            .withSubtype(Stack::class.java, "vstack")
            .withSubtype(Frame::class.java, "zstack")
            .withSubtype(Scroll::class.java, "scroll")
            .withSubtype(Carousel::class.java, "carousel")
            .withSubtype(Video::class.java, "video")
            .withSubtype(Image::class.java, "image")
            .withSubtype(Label::class.java, "label")
            .withSubtype(Spacer::class.java, "spacer")
            .withSubtype(Loader::class.java, "loader")
            .withSubtype(Separator::class.java, "separator")
            .withDefaultValue(Spacer())

        builder.add(polymorphicJsonAdapterFactory)

        // An unknown action string decodes as select_plan instead of raising an error. The other
        // enum adapters below follow the same pattern with their own fallback constants.
        builder.add(
            ActionType::class.java,
            EnumJsonAdapter.create(ActionType::class.java)
                .withUnknownFallback(ActionType.select_plan)
        )

        builder.add(
            ComponentState::class.java,
            EnumJsonAdapter.create(ComponentState::class.java)
                .withUnknownFallback(ComponentState.normal)
        )

        builder.add(
            Type::class.java,
            EnumJsonAdapter.create(Type::class.java)
                .withUnknownFallback(Type.vstack)
        )

        builder.add(
            Direction::class.java,
            EnumJsonAdapter.create(Direction::class.java)
                .withUnknownFallback(Direction.vertical)
        )

        // An unrecognized receipt status decodes as VERIFYING.
        builder.add(
            PLYReceiptStatus::class.java, EnumJsonAdapter.create(PLYReceiptStatus::class.java)
                .withUnknownFallback(PLYReceiptStatus.VERIFYING)
        )

        builder.add(
            DistributionType::class.java, EnumJsonAdapter.create(DistributionType::class.java)
                .withUnknownFallback(DistributionType.RENEWING_SUBSCRIPTION)
        )

        // An unrecognized update policy decodes as IMMEDIATE_WITH_TIME_PRORATION.
        builder.add(
            PLYPlanUpdatePolicy::class.java, EnumJsonAdapter.create(PLYPlanUpdatePolicy::class.java)
                .withUnknownFallback(PLYPlanUpdatePolicy.IMMEDIATE_WITH_TIME_PRORATION)
        )

        return builder.build()
    }

}
