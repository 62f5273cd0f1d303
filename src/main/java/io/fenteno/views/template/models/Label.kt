package io.fenteno.views.template.models

import a.o.a.k_2
import a.o.a.m_2

/**
 * The JSON key intro_price_text feeds introText. The property name differs from the key.
 */
@m_2(generateAdapter = true)
data class Label(
    @k_2(name = "text") val text: String? = null,
    @k_2(name = "intro_price_text") val introText: String? = null,
    @k_2(name = "plan_vendor_id") val planVendorId: String? = null,
    @k_2(name = "highlights") val highlights: List<Highlight>? = null
) : Component()
