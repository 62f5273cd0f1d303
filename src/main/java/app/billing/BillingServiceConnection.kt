/*
 * Turns the binder of a bound billing service into a service interface by calling
 * IInAppBillingService.Stub.asInterface through BillingReflection, then stores the result in
 * BillingState.billingService. The reflective call is skipped while CrashShieldRegistry marks
 * BillingReflection as crashing, and any Throwable it raises goes to the registry instead of
 * propagating.
 */
package app.billing

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.belvera.CrashShieldRegistry
import l7.SdkContext

class BillingServiceConnection : ServiceConnection {

    /**
     * A disconnect leaves BillingState.billingService as it was.
     */
    override fun onServiceDisconnected(name: ComponentName) {

    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = SdkContext.context
        var billingService: Any? = null
        if (!CrashShieldRegistry.isCrashing(BillingReflection::class.java)) {
            try {
                // obtain the billing service interface through IInAppBillingService.Stub.asInterface
                billingService = BillingReflection.invokeMethod(
                    context,
                    "com.android.vending.billing.IInAppBillingService\$Stub",
                    "asInterface",
                    null,
                    arrayOf<Any?>(service)
                )
            } catch (e: Throwable) {
                CrashShieldRegistry.handleThrowable(BillingReflection::class.java, e)
            }
        }
        // Runs after a skip or a failure too, so in those cases any earlier service is replaced by
        // null.
        BillingState.billingService = billingService
    }
}
