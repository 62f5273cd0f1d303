/*
 * A NewsState variant that carries only an error message string.
 */
package app.search2

class SearchErrorState(
    error: String
) : NewsState() {
    val message: String = error
}
