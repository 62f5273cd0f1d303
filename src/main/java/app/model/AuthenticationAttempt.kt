/*
 * A Parcelable record of one sign-in attempt's URIs and state, each of which may be null.
 */
package app.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthenticationAttempt(
   val authenticationUri: String?,
   val redirectUri: String?,
   val state: String?
) : Parcelable
