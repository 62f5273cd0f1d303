/*
 * Holds a user newsletter record that Gson fills from JSON, and it extends BaseResponse.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName
import com.ldf.elle.view.network.model.response.BaseResponse

/**
 * Only id is a non-null Int; the other three strings are nullable, so they stay null when their
 * keys are absent.
 */
data class UserNewsletter(@SerializedName("id") val id: Int,
                          @SerializedName("created") val created: String?,
                          @SerializedName("modified") val modified: String?,
                          @SerializedName("removed") val removed: String?) : BaseResponse()
