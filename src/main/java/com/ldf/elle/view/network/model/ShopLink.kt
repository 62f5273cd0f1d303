/*
 * Pairs a link URL with its display text, both non-null strings decoded from JSON.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class ShopLink (@SerializedName("url") val url: String, @SerializedName("text") val text: String)
