package com.ldf.elle.view.network.model

import com.ldf.elle.view.network.model.response.BaseResponse
import pf.b_2

/**
 * Every section list defaults to null, so an absent key leaves it null rather than empty. Callers
 * must null-check each one. magCover is a single string, not a list.
 */
data class HomePageResponse(
    @b_2("a_la_une") val alaune: List<Article>? = null,
    @b_2("hp_redac") val hpRedaction: List<Article>? = null, // Rédaction
    @b_2("hp_mode") val hpMode: List<Article>? = null, // Mode
    @b_2("hp_beaute") val hpBeauty: List<Article>? = null, // Beauté
    @b_2("hp_culture") val hpCulture: List<Article>? = null, // Culture
    @b_2("hp_people") val hpPeople: List<Article>? = null, // People
    @b_2("hp_societe") val hpSociete: List<Article>? = null, // Société
    @b_2("hp_cuisine") val hpCooking: List<Article>? = null, // Cuisine
    @b_2("hp_psychosexo") val hpPsychoSexo: List<Article>? = null, // PsychoSexo
    @b_2("hp_deco") val hpDeco: List<Article>? = null, // Deco
    @b_2("hp_active") val hpActive: List<Article>? = null, // Active
    @b_2("naa") val naa: List<Article>? = null,
    @b_2("fraicheur") val freshness: List<Article>? = null, // Fraicheur
    @b_2("couv_mag") val magCover: String? = null
) : BaseResponse()
