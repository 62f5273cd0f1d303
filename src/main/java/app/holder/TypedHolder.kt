package app.holder

/**
 * The kind of an R8-merged holder that the app still uses: kind 27 is a plain holder whose
 * payload the page loader queue sets itself. The other kinds (bitmap and reader callbacks,
 * menu and digest callbacks, handler and service-map builders) had no caller left outside
 * left-out merged classes and were dropped.
 */
class TypedHolder(val kind: Int, var payload: Any?) {
    constructor(kind: Int, flag: Boolean) : this(kind, null)
}
