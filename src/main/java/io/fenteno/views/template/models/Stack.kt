/*
 * Container component whose components list is read from the key of the same name. It defaults to
 * an empty list when the key is absent.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Stack (

    @Json(name = "components")
    val components: List<Component>? = listOf()

): Component()
