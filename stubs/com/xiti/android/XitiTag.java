/* Stand-in for the XiTi audience-measurement tag of the older versions (no registry serves it): keeps
 * the site set by init and queues each page/action hit, sent (dropped from the queue) by sendNow unless
 * off-line mode holds them. Called members only. */
package com.xiti.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class XitiTag {
    public enum XitiTagActionType { XitiTagActionTypeAction, XitiTagActionTypeNavigation, XitiTagActionTypeDownload, XitiTagActionTypeExit }

    private static String log, siteId, subSite;
    private static boolean offLine;
    private static final List<String> queue = new ArrayList<>();

    public static void init(Context context, String logServer, String site, String subSiteId) {
        log = logServer; siteId = site; subSite = subSiteId;
    }

    public static void tagPage(String page) { hit("page=" + page); }

    public static void tagAction(String name, XitiTagActionType type) { hit("action=" + name + "&type=" + type); }

    public static void tagSearch(String name, String query, int results) { hit("search=" + name + "&q=" + query + "&n=" + results); }

    public static void setOffLineMode(boolean value) { offLine = value; }

    /** Sends the queued hits (none leave this machine: they are dropped). Returns how many went. */
    public static synchronized int sendNow() {
        if (offLine) return 0;
        int n = queue.size();
        queue.clear();
        return n;
    }

    private static synchronized void hit(String what) {
        if (siteId == null) return;
        queue.add(log + "/" + siteId + "/" + subSite + "?" + what);
    }
}
