/*
 * Gson model mapping each error field name to its message.
 */
package com.ldf.elle.view.network.model

import java.util.HashMap

import com.google.gson.annotations.SerializedName

data class APIUserError(

    @SerializedName("errors")
    val errors: HashMap<String, ErrorMessage>
)
