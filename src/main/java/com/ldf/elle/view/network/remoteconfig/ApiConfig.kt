/*
 * Each update function reads one key from the remote values activated now and stores it. A key
 * with no value reads as an empty string and is stored as null, so callers test for null.
 */
package com.ldf.elle.view.network.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The voucher, members and code settings of the API, refreshed from the activated remote
 * configuration.
 */
object ApiConfig {
    var voucher: String? = null
    var members: String? = null
    var code: String? = null

    private fun value(key: String): String? =
        FirebaseRemoteConfig.getInstance().getString(key).takeIf { it.isNotEmpty() }

    fun updateVoucher() {
        voucher = value("voucher")
    }

    fun updateMembers() {
        members = value("members")
    }

    fun updateCode() {
        code = value("code")
    }
}
