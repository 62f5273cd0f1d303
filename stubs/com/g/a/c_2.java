/* Stand-in for the obfuscated name com.g.a.c_2 = the XiTi tag's action type (see com.xiti.android.XitiTag, the stand-in it maps to). */
package com.g.a;

import com.xiti.android.XitiTag;

public enum c_2 {
    XitiTagActionTypeAction(XitiTag.XitiTagActionType.XitiTagActionTypeAction),
    XitiTagActionTypeNavigation(XitiTag.XitiTagActionType.XitiTagActionTypeNavigation),
    XitiTagActionTypeDownload(XitiTag.XitiTagActionType.XitiTagActionTypeDownload),
    XitiTagActionTypeExit(XitiTag.XitiTagActionType.XitiTagActionTypeExit);

    final XitiTag.XitiTagActionType real;

    c_2(XitiTag.XitiTagActionType real) { this.real = real; }
}
