package com.ldf.elle.view.network.model

import json.JsonKey

/**
 * Both fields are declared non-null; used as values in APIUserError.errors.
 */
data class ErrorMessage(

        @JsonKey("messageKey")
        val messageKey: String,

        @JsonKey("message")
        val message: String

)
