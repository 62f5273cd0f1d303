/*
 * Maps the home page JSON into one list of articles per section, plus the magazine cover as a
 * plain string. Each JSON key is bound to its Kotlin name by its annotation.
 */
package com.ldf.elle.view.network.model

import com.ldf.elle.view.network.model.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a section missing from the payload reads as
 * null rather than as an empty list, and callers must check each one.
 */
data class HomePageResponse(
    @SerializedName("a_la_une") val alaune: List<Article>? = null,
    @SerializedName("hp_redac") val hpRedaction: List<Article>? = null, // Rédaction
    @SerializedName("hp_mode") val hpMode: List<Article>? = null, // Mode
    @SerializedName("hp_beaute") val hpBeauty: List<Article>? = null, // Beauté
    @SerializedName("hp_culture") val hpCulture: List<Article>? = null, // Culture
    @SerializedName("hp_people") val hpPeople: List<Article>? = null, // People
    @SerializedName("hp_societe") val hpSociete: List<Article>? = null, // Société
    @SerializedName("hp_cuisine") val hpCooking: List<Article>? = null, // Cuisine
    @SerializedName("hp_psychosexo") val hpPsychoSexo: List<Article>? = null, // PsychoSexo
    @SerializedName("hp_deco") val hpDeco: List<Article>? = null, // Deco
    @SerializedName("hp_active") val hpActive: List<Article>? = null, // Active
    @SerializedName("naa") val naa: List<Article>? = null,
    @SerializedName("fraicheur") val freshness: List<Article>? = null, // Fraicheur
    @SerializedName("couv_mag") val magCover: String? = null
) : BaseResponse()
