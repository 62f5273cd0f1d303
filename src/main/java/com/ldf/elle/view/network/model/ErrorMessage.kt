/*
 * Gson model holding one error's message key and its readable text.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class ErrorMessage(

        @SerializedName("messageKey")
        val messageKey: String,

        @SerializedName("message")
        val message: String

)
