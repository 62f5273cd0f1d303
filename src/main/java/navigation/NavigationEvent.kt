package navigation

/**
 * Posted on the event bus to send the main screen to another destination; [destination] names it
 * (1 the subscribers' edition, 2 the magazine). Open screens that receive it close themselves.
 */
class NavigationEvent(@JvmField val destination: Int)
