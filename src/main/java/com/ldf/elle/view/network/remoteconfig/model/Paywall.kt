/*
 * Holds paywall texts, an image reference and colour strings built by Gson, each property bound to
 * the JSON key named in its SerializedName annotation.
 */
package com.ldf.elle.view.network.remoteconfig.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson builds
 * through it, so a key missing from the JSON keeps the value written here.
 */
data class Paywall(
    @SerializedName("paywall_middle_image")
    val paywallMiddleImage: String = "",
    @SerializedName("paywall_middle_title")
    val paywallMiddleTitle: String = "Abonnez-vous,\npour continuer votre lecture",
    @SerializedName("paywall_middle_redirection")
    val paywallMiddleRedirection: String = "Déjà abonnée ? <u>Je ne connecte</u>",
    @SerializedName("paywall_bottom_title")
    val paywallBottomTitle: String = "Je m'abonne pour lire la suite",
    @SerializedName("paywall_middle_button_text")
    val paywallMiddleButtonText: String = "Je m'abonne",
    @SerializedName("paywall_middle_button_color_text")
    val paywallMiddleButtonColorText: String = "#FFFFFF",
    @SerializedName("paywall_middle_button_color_background")
    val paywallMiddleButtonColorBackground: String = "#000000",
    @SerializedName("paywall_text_color")
    val paywallTextColor: String = "#000000",
    @SerializedName("subscription_color")
    val subscriptionColor: String = "#FFEF61"
)
