// Stand-in: the older PDF reader SDK's licence check types; LicenseException is what a refused
// licence throws.
package com.evdarix.lib.pdfreader.core.licensing;

public final class LicenseCheck {
    private LicenseCheck() {
    }

    public static class LicenseException extends Exception {
        public LicenseException(String message) {
            super(message);
        }
    }
}
