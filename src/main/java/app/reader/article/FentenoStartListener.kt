/*
 * A callback for the paywall SDK's start: it logs a started message when started is true, and
 * otherwise logs the error's message, which may be null.
 */
package app.reader.article

import app.util.Logger2
import io.fenteno.models.PLYError

/**
 * Told by the paywall SDK whether it started (kind 9: the application's start); a failure is
 * logged and the app goes on without the paywall.
 */
class FentenoStartListener(private val kind: Int) : (Boolean, PLYError?) -> Unit {
    override fun invoke(started: Boolean, error: PLYError?) {
        if (started) {
            Logger2.log("--Fenteno--", this, "started")
        } else {
            Logger2.logError("--Fenteno--", this, error?.message)
        }
    }
}
