/* Stand-in for the obfuscated name com.g.a.a_2 = the XiTi tag (mapped to the com.xiti.android.XitiTag stand-in; no registry
 * serves the SDK): init, page, action, search and media tags. */
package com.g.a;

import android.content.Context;

import com.at.ATParams;
import com.xiti.android.XitiTag;

public class a_2 {
    /** init */
    public static void a(Context context, String log, String siteId, String subSite) { XitiTag.init(context, log, siteId, subSite); }
    /** tagPage */
    public static void a(String page) { XitiTag.tagPage(page); }
    /** tagAction */
    public static void a(String name, c_2 type) { XitiTag.tagAction(name, type.real); }
    /** tagSearch */
    public static void a(String name, String query, int results) { XitiTag.tagSearch(name, query, results); }
    /** tagMedia: sent as a page hit naming the media and its action */
    public static void a(ATParams.mediaType type, String player, String name, ATParams.mediaAction action, String refresh,
                         String duration, ATParams.mediaSource source, boolean buffering, String webDomain, ATParams.mediaExtension extension) {
        XitiTag.tagPage(player + "::" + name + "::" + action + "::" + duration + "." + extension);
    }
}
