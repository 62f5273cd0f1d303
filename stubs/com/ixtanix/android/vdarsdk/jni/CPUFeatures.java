// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The CPU-features helper: family from the VM's architecture, feature bits (1 = ARMv7, 4 = NEON)
// from /proc/cpuinfo.
package com.ixtanix.android.vdarsdk.jni;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUFeatures {
  public static AndroidCpuFamily android_getCpuFamily() {
    String arch = String.valueOf(System.getProperty("os.arch")).toLowerCase();
    if (arch.contains("aarch64") || arch.contains("arm64")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM64;
    if (arch.startsWith("arm")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM;
    if (arch.contains("64") && (arch.contains("x86") || arch.contains("amd"))) return AndroidCpuFamily.ANDROID_CPU_FAMILY_X86_64;
    if (arch.contains("86")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_X86;
    if (arch.startsWith("mips")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_MIPS;
    return AndroidCpuFamily.ANDROID_CPU_FAMILY_UNKNOWN;
  }

  public static long android_getCpuFeatures() {
    long features = 0;
    try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
      for (String line; (line = r.readLine()) != null; ) {
        String l = line.toLowerCase();
        if (l.startsWith("cpu architecture") && l.matches(".*:\\s*[7-9].*")) features |= 1;
        // On ARM64 the NDK cpufeatures library reports ASIMD as value 2 and sets no ARMv7 bit, but
        // this stub sets 4 for asimd and 1 for architecture 8.
        if (l.startsWith("features") && (l.contains(" neon") || l.contains(" asimd"))) features |= 4;
      }
    } catch (IOException e) {
      return 0;
    }
    return features;
  }
}
