package io.fenteno.views.template.models

import a.o.a.k_2
import a.o.a.m_2

/**
 * Every property defaults to null, so any subset of the JSON keys still builds an Image.
 */
@m_2(generateAdapter = true)
data class Image(
    @k_2(name = "image_url") val imageUrl: String? = null,
    @k_2(name = "content_mode") val contentMode: String? = null,
    @k_2(name = "sizes") val sizes: List<ImageSize>? = null
): Component()
