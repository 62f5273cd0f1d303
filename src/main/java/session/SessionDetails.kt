/*
 * Holds a single session identifier, compared by value as a data class.
 */
package session

data class SessionDetails(val sessionId: String)
