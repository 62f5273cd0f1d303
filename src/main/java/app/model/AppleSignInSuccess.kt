/*
 * A successful sign-in result. The data-class equals also compares user, but hashCode skips it;
 * this stays consistent because equal results share both strings.
 */
package app.model

data class AppleSignInSuccess(val authorizationCode: String, val idToken: String, val user: User2?) :
   SignInWithAppleResult() {

   override fun hashCode(): Int {
      val i = authorizationCode.hashCode() * 31
      return (idToken.hashCode() + i) * 31
   }

   override fun toString(): String {
      return "Success(authorizationCode=$authorizationCode, idToken=$idToken, user=$user)"
   }
}
