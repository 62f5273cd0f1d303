@file:JvmName("CrashLoggerKt")

package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun logError(crashlytics: FirebaseCrashlytics, throwable: Throwable, className: String?) {
    // The class name is recorded as a custom key before the throwable, so it is recorded first.
    crashlytics.setCustomKey("className", className)
    crashlytics.recordException(throwable)
}
