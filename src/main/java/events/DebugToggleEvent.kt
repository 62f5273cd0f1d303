package events

/**
 * Turns the analytics debugger window on or off.
 */
class DebugToggleEvent(val enabled: Boolean)
