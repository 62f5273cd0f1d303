/*
 * Gson turns this into a JSON object with four keys, of which only objectId must be given.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

/**
 * Omitted arguments send the literal defaults "article", "rubric" and "test", and clazz is written
 * out under the JSON key class.
 */
data class BookmarkBundle(@SerializedName("type") val type: String = "article",
                          @SerializedName("rubric") val rubric: String = "rubric",
                          @SerializedName("object_id") val objectId: Int,
                          @SerializedName("class") val clazz: String = "test")
