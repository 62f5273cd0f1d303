package app.events

/**
 * Asks the full catalog to load its issues again when none are shown yet.
 */
class RefreshEvent
