/*
 * Describes one rejected request parameter by its name, type and title, as read from JSON.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class InvalidParam(
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String
)
