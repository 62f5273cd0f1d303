package app.analytics

/** The audience-tracking debug switch (SearchActionHandler posts it, SearchActivity subscribes): events.DebugToggleEvent. */
typealias AtInternetEvent = events.DebugToggleEvent
