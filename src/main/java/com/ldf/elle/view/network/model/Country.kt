package com.ldf.elle.view.network.model

import json.JsonKey

/**
 * Both name and isoCode are declared non-null.
 */
data class Country(

        @JsonKey("name")
        val name: String,

        @JsonKey("iso_code")
        val isoCode: String
)
