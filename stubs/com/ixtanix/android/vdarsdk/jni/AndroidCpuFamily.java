// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// CPU family as the CPU-features helper reports it.
package com.ixtanix.android.vdarsdk.jni;

public enum AndroidCpuFamily {
  /**
   * Ends at X86_64 and lacks the NDK cpufeatures value ANDROID_CPU_FAMILY_MIPS64 (6), so
   * swigToEnum(6) throws here.
   */
  ANDROID_CPU_FAMILY_UNKNOWN,ANDROID_CPU_FAMILY_ARM,ANDROID_CPU_FAMILY_X86,ANDROID_CPU_FAMILY_MIPS,ANDROID_CPU_FAMILY_ARM64,ANDROID_CPU_FAMILY_X86_64;

  public final int swigValue() {
    return ordinal();
  }

  public static AndroidCpuFamily swigToEnum(int v) {
    for (AndroidCpuFamily e : values()) if (e.swigValue() == v) return e;
    throw new IllegalArgumentException("No enum " + AndroidCpuFamily.class + " with value " + v);
  }
}
