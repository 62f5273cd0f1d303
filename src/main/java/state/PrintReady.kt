package state

import android.graphics.Bitmap
import app.reader2.PrintState

/** The page [bitmap] is ready to print, in landscape when [landscape] is true. */
class PrintReady(val bitmap: Bitmap, val landscape: Boolean) : PrintState
