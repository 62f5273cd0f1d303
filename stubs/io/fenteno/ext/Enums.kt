// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): the SDK's public enums. Constant names are
// also the JSON values the app's Moshi adapters (PLYMoshiProvider) read.
package io.fenteno.ext

import com.squareup.moshi.Json

/** Action a template component triggers. */
enum class ActionType {
    close, login, navigate, purchase, restore, promoCode,
    @Json(name = "open_presentation") displayPresentation,
    @Json(name = "select_plan") selectPlan,
    @Json(name = "select_presentation") selectPresentation;

    /** The JSON names, under which parts of the copy name the same actions. */
    companion object {
        val open_presentation = displayPresentation
        val select_plan = selectPlan
        val select_presentation = selectPresentation
    }
}

/** State of a template component. */
enum class ComponentState { normal, selected, highlighted, loading }

/** Layout direction of a container. */
enum class Direction { vertical, horizontal }

/** Component type names of the template JSON. */
enum class Type { vstack, hstack, zstack, scroll, carousel, video, image, label, spacer, loader, separator }

/** How a plan is sold. */
enum class DistributionType { RENEWING_SUBSCRIPTION, NON_RENEWING_SUBSCRIPTION, CONSUMABLE, NON_CONSUMABLE, UNKNOWN }

/** SDK log levels, lowest first. */
enum class LogLevel { DEBUG, INFO, WARN, ERROR }

/** Server side store environment of a purchase. */
enum class PLYEnvironment { PRODUCTION, SANDBOX }

/** Legal basis declared for a user attribute. */
enum class PLYDataProcessingLegalBasis { ESSENTIAL, OPTIONAL }

/** Result handed to a paywall's result callback. */
enum class PLYProductViewResult { PURCHASED, CANCELLED, RESTORED }

/** Status of a receipt sent for validation. */
enum class PLYReceiptStatus { PENDING, TRANSMITTING, VERIFYING, COMPLETED, FAILED }

/** How the SDK runs: handling purchases itself, or only observing them. */
enum class PLYRunningMode { Full, PaywallObserver }

/** Actions of a paywall that the app may intercept. */
enum class PLYPresentationAction { CLOSE, CLOSE_ALL, LOGIN, NAVIGATE, PURCHASE, RESTORE, OPEN_PRESENTATION, OPEN_PLACEMENT, PROMO_CODE, WEB_CHECKOUT }
