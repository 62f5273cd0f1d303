/*
 * Holds an API error body decoded by Gson; every field has a default, so missing keys leave empty
 * strings and a null invalidParams list.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.InvalidParam
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("type") var type: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("message") var message: String = "",
    @SerializedName("invalidParams") var invalidParams: List<InvalidParam>? = null
) : BaseResponse() {
    /**
     * Shared fallback errors with French user-facing text, used when no body can be decoded;
     * invalidParams stays null in both.
     */
    companion object {
        val UNKNOWN_API_ERROR = ErrorResponse(
            "unknown_error",
            "Une erreur est survenue",
            "Une erreur est survenue"
        )

        val NO_NETWORK_ERROR = ErrorResponse(
            "no_network_error",
            "Pas de connexion internet",
            "Pas de connexion internet"
        )
    }
}
