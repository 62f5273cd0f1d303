/*
 * Holds a sign-in scope and response type. Equality and hashing use only these two fields, while
 * toString also shows fixed client and redirect values.
 */
package app.model

import com.google.android.gms.internal.ads.gm1

class AppleSignInConfiguration(
   val scope: String?,
   val responseType: String?
) {
   override fun equals(other: Any?): Boolean {
      if (this !== other) {
         if (other is AppleSignInConfiguration) {
            if (scope == other.scope && responseType == other.responseType) {
               return true
            }
         }
         return false
      }
      return true
   }

   override fun hashCode(): Int {
      // A null field hashes as 0, so two configurations with both fields null are equal and share
      // one hash.
      val i = ((-1539329268 * 31 - 718960158) * 31 + (scope?.hashCode() ?: 0)) * 31
      return i + (responseType?.hashCode() ?: 0)
   }

   override fun toString(): String {
      return gm1.l(
         StringBuilder("SignInWithAppleConfiguration(clientId=com.example.app.signin, redirectUri=https://account.example/login/social/check-apple, scope=")
            .append(scope).append(", responseType="),
         responseType,
         ")"
      )
   }
}
