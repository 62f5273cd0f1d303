// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The licence certificate behind the API key. The native engine verifies the key's signature;
// this stand-in has no way to, so no key is verified and the certificate grants no rights: the
// licence check stays closed.
package com.ixtanix.android.vdarsdk.jni;

public class VDARCertificate {
  private final String apiKey;
  private final long requested;
  private boolean verified;

  VDARCertificate(String apiKey, long requested) {
    this.apiKey = apiKey;
    this.requested = requested;
  }

  void verify() {
    verified = false;
  }

  public VDARCertificateRights getRights() {
    return new VDARCertificateRights(verified ? requested : 0);
  }
}
