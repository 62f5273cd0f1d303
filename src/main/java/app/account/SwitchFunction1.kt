package app.account


/**
 * Several one-argument lambdas in one class; [kind] selects the body that runs.
 */
class SwitchFunction1 (val kind:Int): Function1<Any?,Any?> {
    /** The form screens use: the screen the lambda was written in is not read by kind 0. */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") target: Any?) : this(kind)

    /**
     * Each kind expects its own argument type in check, and a wrong type throws
     * ClassCastException. Only the app's kind 0 is kept; the library kinds merged in were dropped.
     */
    override fun invoke(check: Any?): Any? {
        when (kind) {
            else -> {
                check as Boolean
                return Unit
            }
        }


    }
}
