// Stand-ins for two paywall SDK date helpers (io.fenteno.views), absent from the copy: the stored
// dates of the user data are ISO-8601 instants.
package io.fenteno.views

import java.time.Instant
import java.util.Date

fun getCurrentDate(): String = Instant.now().toString()

fun String.toDate(): Date = Date.from(Instant.parse(this))
