package com.ldf.elle.view.network.model

import json.JsonKey

/**
 * Only wink and sign are non-null; other sections may be absent. number stays a string.
 */
data class AstroDaily (

        @JsonKey("amour")
        val love: String?,

        @JsonKey("argent")
        val money: String?,

        @JsonKey("sante")
        val health: String?,

        @JsonKey("travail")
        val work: String?,

        @JsonKey("famille_foyer")
        val family: String?,

        @JsonKey("vie_sociale")
        val social: String?,

        @JsonKey("citation")
        val quote: String?,

        @JsonKey("nombre_chance")
        val number: String?,

        @JsonKey("clin_doeil")
        val wink: String,

        @JsonKey("signe")
        val sign: String

)
