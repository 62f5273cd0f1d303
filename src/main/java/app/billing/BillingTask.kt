/*
 * Runnable that initializes billing through BillingInitializer with the client version and the
 * context's package name. CrashShieldRegistry guards the call: it is skipped while
 * BillingInitializer is marked as crashing, and any Throwable is handed to the registry rather
 * than thrown on the executing thread.
 */
package app.billing

import android.content.Context
import app.belvera.CrashShieldRegistry

class BillingTask(
    private val billingClientVersion: Int,
    private val taskType: Int,
    private val context: Context
): Runnable {

    override fun run() {
        // Type 0 and every other value run identical code, so taskType does not change what
        // happens.
        when(taskType) {
            0 -> {
                if (!CrashShieldRegistry.isCrashing(BillingInitializer::class.java)) {
                    try {
                        BillingInitializer.initialize(billingClientVersion, context.packageName)
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handleThrowable(BillingInitializer::class.java, e)
                    }
                }
            }
            else -> {
                if (!CrashShieldRegistry.isCrashing(BillingInitializer::class.java)) {
                    try {
                        BillingInitializer.initialize(billingClientVersion, context.packageName)
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handleThrowable(BillingInitializer::class.java, e)
                    }
                }
            }
        }
    }
}
