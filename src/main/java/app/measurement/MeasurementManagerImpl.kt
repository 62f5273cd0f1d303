package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context

// Variant 1 looks the manager up as a system service, any other variant uses MeasurementManager.get.
class MeasurementManagerImpl(context: Context, variant: Int) : MeasurementManagerBase(
    when (variant) {
        /**
         * The chosen manager goes straight to MeasurementManagerBase; nothing else differs between
         * variants.
         */
        1 -> context.getSystemService(MeasurementManager::class.java)
        else -> MeasurementManager.get(context)
    }
)
