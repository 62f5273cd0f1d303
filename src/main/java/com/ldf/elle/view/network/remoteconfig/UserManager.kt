/*
 * Both checks read the build's manufacturer and model. The manufacturer must equal a fixed name
 * and the model must contain a fixed phrase, with case ignored in both.
 */
package com.ldf.elle.view.network.remoteconfig

import android.os.Build

/**
 * What kind of device the signed-in user reads on, as far as the remote configuration cares.
 */
object UserManager {
    fun isVisionProUser(): Boolean =
        Build.MANUFACTURER.equals("Apple", ignoreCase = true) && Build.MODEL.contains("Vision Pro", ignoreCase = true)

    fun isXboxUser(): Boolean =
        Build.MANUFACTURER.equals("Microsoft", ignoreCase = true) && Build.MODEL.contains("Xbox", ignoreCase = true)
}
