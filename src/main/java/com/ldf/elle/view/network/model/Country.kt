/*
 * Gson model for a country's display name and ISO code.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class Country(

        @SerializedName("name")
        val name: String,

        @SerializedName("iso_code")
        val isoCode: String
)
