/*
 * Serializable frequency cap; when fields are absent, it decodes as zero app sessions.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
data class FrequencyCap(
    val unit: FrequencyUnit = FrequencyUnit.APP_SESSIONS,
    val value: Long = 0
)
