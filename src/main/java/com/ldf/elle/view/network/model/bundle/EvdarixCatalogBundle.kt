/*
 * Gson turns this into a JSON object in which titles is written as a JSON array.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

/**
 * The snake_case key issues_by_version carries a plain integer.
 */
data class EvdarixCatalogBundle(@SerializedName("titles") val titles: List<String>,
                                 @SerializedName("issues_by_version") val issuesByVersion: Int)
