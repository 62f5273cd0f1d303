// Stand-in: the base class of androidx.privacysandbox.ads' measurement manager (that library is
// not on the build's class path); it holds the platform manager that MeasurementManagerImpl picks.
package app.measurement

import android.adservices.measurement.MeasurementManager

open class MeasurementManagerBase(val mMeasurementManager: MeasurementManager?)
