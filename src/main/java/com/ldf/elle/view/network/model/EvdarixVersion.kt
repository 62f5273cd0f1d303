/*
 * Holds one version entry decoded by Gson, with snake_case JSON keys mapped onto Kotlin
 * properties.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

/**
 * The issues list holds nested EvdarixIssue objects decoded in the same pass.
 */
data class EvdarixVersion(
    @SerializedName("is_main")
    val isMain : Boolean,
    @SerializedName("language_code")
    val languageCode : String,
    @SerializedName("name")
    val name : String,
    @SerializedName("mid")
    val mid : String,
    @SerializedName("issues")
    val issues : List<EvdarixIssue>
)
