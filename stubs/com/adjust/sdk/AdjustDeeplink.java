// Stand-in for the Adjust attribution SDK (com.adjust.sdk): a deep link to report.
package com.adjust.sdk;

import android.net.Uri;

public class AdjustDeeplink {
    private final Uri deeplink;
    public AdjustDeeplink(Uri deeplink) { this.deeplink = deeplink; }
    public Uri getDeeplink() { return deeplink; }
}
