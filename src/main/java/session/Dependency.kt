/*
 * Pairs a ConnectionOwner with an optional Subscriber that starts null and can be replaced later.
 */
package session

import subscribers.Subscriber
import sync.ConnectionOwner

data class Dependency(
    val mutex: ConnectionOwner,
    var subscriber: Subscriber? = null
)
