/*
 * Lists two orientations: PORTRAIT has ordinal 0 and LANDSCAPE ordinal 1.
 */
package printing

/** Paper orientation of a printed page. */
enum class PrintOrientation {
    PORTRAIT,
    LANDSCAPE
}
