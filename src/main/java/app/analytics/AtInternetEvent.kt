package app.analytics

/** Posted on the event bus when the audience-tracking debug switch is turned on or off. */
class AtInternetEvent(@JvmField val enabled: Boolean)
