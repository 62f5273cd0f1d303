/*
 * Declares a page control component that adds no members of its own.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PageControl : Component()
