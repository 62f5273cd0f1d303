/*
 * Three sign-in providers in a fixed order. Reordering them changes which token type each one
 * sends.
 */
package api

/**
 * The social accounts a user can sign in with. The ordinal picks the token type sent (0 an access
 * token, the others an ID token) and [value] is the route segment of account/social/{SOCIAL}.
 */
enum class LoginProvider(val value: String) {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    APPLE("apple")
}
