// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// Rights that a verified licence certificate grants (bits as VDARModelManager builds them).
package com.ixtanix.android.vdarsdk.jni;

public class VDARCertificateRights {
  private final long rights;

  VDARCertificateRights(long rights) {
    this.rights = rights;
  }

  public boolean getRemoteModelFetch() {
    return (rights & 2) != 0;
  }

  public boolean getSendVisualClickNotifications() {
    return (rights & 4) != 0;
  }

  public boolean getCustomServer() {
    return (rights & 0x10) != 0;
  }
}
