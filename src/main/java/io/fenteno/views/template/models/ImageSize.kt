package io.fenteno.views.template.models

import a.o.a.k_2
import a.o.a.m_2

/**
 * Every field is optional and defaults to null, including width and height.
 */
@m_2(generateAdapter = true)
data class ImageSize(
    @k_2(name = "url") val url: String? = null,
    @k_2(name = "width") val width: Int? = null,
    @k_2(name = "height") val height: Int? = null
)
