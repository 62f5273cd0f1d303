/*
 * Holds campaign data decoded from JSON whose keys are snake_case, mapped onto camelCase
 * properties.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to empty-string ids or to null for the audience, the start and end strings
 * and the cap objects.
 */
@Serializable
data class PLYCampaign(
    val id: String = "",
    @SerialName("public_id")
    val publicId: String = "",
    val audience: Audience? = null,
    @SerialName("starts_at")
    val startDate: String? = null,
    @SerialName("ends_at")
    val endDate: String? = null,
    @SerialName("frequency_cap")
    val frequencyCap: FrequencyCap? = null,
    @SerialName("impression_cap")
    val impressionCap: ImpressionCap? = null,
    @SerialName("exposure_window")
    val exposureWindow: ExposureWindow? = null,
)
