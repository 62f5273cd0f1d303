package com.ldf.elle.view.network.model

import java.util.HashMap

import json.JsonKey

/**
 * Maps each key under "errors" to its ErrorMessage.
 */
data class APIUserError(

    @JsonKey("errors")
    val errors: HashMap<String, ErrorMessage>
)
