// Stand-in: the older PDF reader SDK's licence verifier. Like a licence server that knows no
// licence of this app, it always refuses: no key is shipped, so verify always throws.
package sdk.licensing.check;

import android.content.Context;

import com.evdarix.lib.pdfreader.core.licensing.LicenseCheck;

public final class LicenseVerifier {
    private LicenseVerifier() {
    }

    public static void verify(Context context) throws LicenseCheck.LicenseException {
        throw new LicenseCheck.LicenseException("No valid licence for " + context.getPackageName());
    }
}
