/* Stand-in for Capptain reach's default notifier (no registry serves the SDK): the hooks the older
 * versions' notifiers override, with the SDK's defaults (no in-app area, default ids). */
package com.evriza.capptain.android.sdk.reach;

import android.app.Notification;
import android.content.Context;

public class CapptainDefaultNotifier {
    protected final Context mContext;

    public CapptainDefaultNotifier(Context context) { mContext = context; }

    public Integer getInAppAreaId(String category) { return null; }
    public Integer getOverlayViewId(String category) { return null; }
    protected int getOverlayLayoutId(String category) { return 0; }
    protected boolean onNotificationPrepared(Notification notification, CapptainReachInteractiveContent content) throws RuntimeException { return true; }
    protected int getNotificationId(CapptainReachInteractiveContent content) { return content.hashCode(); }
}
