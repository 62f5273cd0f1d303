/*
 * Builds and refreshes serializable A/B test records from analytics events. newAbTest makes a
 * record from an event's test and variant ids. updateABTest keeps a stored record's test ids and
 * replaces only its variant ids and date from a later event. Any id missing from the event becomes
 * an empty string.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import kotlinx.serialization.Serializable

@Serializable
data class PLYABTestEntity(val vendorId: String,
                           val internalId: String,
                           val variantId: String,
                           val internalVariantId: String,
                           val date: String) {

    companion object {
        internal fun newAbTest(event: PLYEvent, currentDate: String) : PLYABTestEntity {
            return PLYABTestEntity(
                vendorId = event.properties.abTestId ?: "",
                internalId = event.properties.internalAbTestId ?: "",
                variantId = event.properties.abTestVariantId ?: "",
                internalVariantId = event.properties.internalAbTestVariantId ?: "",
                date = currentDate,
            )
        }

        /**
         * vendorId and internalId stay those of the stored record, even if the event carries
         * different test ids.
         */
        internal fun updateABTest(abTest: PLYABTestEntity, event: PLYEvent, currentDate: String) : PLYABTestEntity {

            val variantId = event.properties.abTestVariantId ?: ""
            val internalVariantId = event.properties.internalAbTestVariantId ?: ""
            return abTest.copy(
                variantId = variantId,
                internalVariantId = internalVariantId,
                date = currentDate,
            )
        }
    }

}
