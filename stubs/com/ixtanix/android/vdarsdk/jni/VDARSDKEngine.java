// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Platform details the engine logs once loaded.
package com.ixtanix.android.vdarsdk.jni;

import android.os.Build;

public class VDARSDKEngine {
  public static String getPlatformInfo() {
    return "CPU family: " + CPUFeatures.android_getCpuFamily() + "\nCPU features: " + CPUFeatures.android_getCpuFeatures()
        + "\nDevice: " + Build.MANUFACTURER + "/" + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE;
  }
}
