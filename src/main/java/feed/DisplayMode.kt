/*
 * Lists the ways an article list is displayed; FULLSCREEN is the only value.
 */
package feed

/**
 * How an article list is shown; FULLSCREEN is a list opened as a screen of its own.
 */
enum class DisplayMode {
    FULLSCREEN
}
