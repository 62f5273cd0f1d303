package com.ldf.elle.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Finds the browser that opens custom tabs: the default one when it can, else the first that can; null if none. */
public class CustomTabsHelper {
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    public static String getPackageNameToUse(Context context) {
        PackageManager pm = context.getPackageManager();
        // A plain web view intent lists the apps that open web pages. resolveActivity gives the
        // default handler, or a null package when there is none.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultInfo = pm.resolveActivity(view, 0);
        String defaultPackage = defaultInfo == null || defaultInfo.activityInfo == null ? null : defaultInfo.activityInfo.packageName;
        List<ResolveInfo> browsers = pm.queryIntentActivities(view, 0);
        String first = null;
        for (ResolveInfo info : browsers) {
            Intent service = new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(info.activityInfo.packageName);
            // Browsers without the custom tabs service are skipped.
            if (pm.resolveService(service, 0) == null) continue;
            // The default browser wins as soon as it is seen supporting custom tabs. Otherwise the
            // first supporting browser in query order is kept, so with browsers A (no support), B
            // and C and no default, B is returned.
            if (info.activityInfo.packageName.equals(defaultPackage)) return defaultPackage;
            if (first == null) first = info.activityInfo.packageName;
        }
        return first;
    }
}
