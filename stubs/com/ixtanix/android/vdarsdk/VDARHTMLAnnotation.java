// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// An HTML annotation: a VDARWebView bound to it, in which its scripts run and its links open.
package com.ixtanix.android.vdarsdk;

import android.content.Context;

public class VDARHTMLAnnotation {
	private final VDARWebView webView;

	public VDARHTMLAnnotation(Context context) {
		webView = new VDARWebView(context, this);
	}

	public VDARWebView getWebView() {
		return webView;
	}

	void evalAnnotationJS(String script) {
		webView.executeJS(script);
	}

	void openInternalURL(String relURL) {
		webView.checkUpdateURLAndLayout(relURL, true);
	}
}
