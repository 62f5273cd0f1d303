/*
 * Carries a flow's identifiers and version as optional strings, serializable under snake_case
 * names and parcelable for passing between Android components.
 */
package io.fenteno.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Flow(
    val id: String? = null,
    @SerialName("step_id") val stepId: String? = null,
    @SerialName("from_step_id") val fromStepId: String? = null,
    @SerialName("vendor_id") val vendorId: String? = null,
    val version: String? = null
) : Parcelable
