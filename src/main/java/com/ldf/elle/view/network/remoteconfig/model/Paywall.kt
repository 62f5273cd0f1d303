package com.ldf.elle.view.network.remoteconfig.model

import pf.b_2

/**
 * Every field has a default, so Paywall() alone gives complete French copy and black, white and
 * yellow colours written as six-digit hex strings.
 */
data class Paywall(
    @b_2("paywall_middle_image")
    val paywallMiddleImage: String = "",
    @b_2("paywall_middle_title")
    val paywallMiddleTitle: String = "Abonnez-vous,\npour continuer votre lecture",
    @b_2("paywall_middle_redirection")
    val paywallMiddleRedirection: String = "Déjà abonnée ? <u>Je ne connecte</u>",
    @b_2("paywall_bottom_title")
    val paywallBottomTitle: String = "Je m'abonne pour lire la suite",
    @b_2("paywall_middle_button_text")
    val paywallMiddleButtonText: String = "Je m'abonne",
    @b_2("paywall_middle_button_color_text")
    val paywallMiddleButtonColorText: String = "#FFFFFF",
    @b_2("paywall_middle_button_color_background")
    val paywallMiddleButtonColorBackground: String = "#000000",
    @b_2("paywall_text_color")
    val paywallTextColor: String = "#000000",
    @b_2("subscription_color")
    val subscriptionColor: String = "#FFEF61"
)
