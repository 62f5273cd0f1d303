/*
 * Holds one sign's daily horoscope as parsed by Gson. Each @SerializedName gives the French JSON
 * key, and the property gives its English name. The lucky number is kept as text. Every field is
 * nullable except wink and sign.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class AstroDaily (

        @SerializedName("amour")
        val love: String?,

        @SerializedName("argent")
        val money: String?,

        @SerializedName("sante")
        val health: String?,

        @SerializedName("travail")
        val work: String?,

        @SerializedName("famille_foyer")
        val family: String?,

        @SerializedName("vie_sociale")
        val social: String?,

        @SerializedName("citation")
        val quote: String?,

        @SerializedName("nombre_chance")
        val number: String?,

        @SerializedName("clin_doeil")
        val wink: String,

        @SerializedName("signe")
        val sign: String

)
