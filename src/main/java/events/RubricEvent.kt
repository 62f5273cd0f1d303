package events

/**
 * Asks the home screen to show the rubric whose path is given; posted sticky so that it waits for
 * the home screen to start.
 */
class RubricEvent(val path: String?)
