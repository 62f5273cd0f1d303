// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// The "vdarsdk" object that pages in a VDARWebView call: the phone's language, the user's location
// (both through a callback the page names), and closing the browser.
package com.ixtanix.android.vdarsdk;

import android.location.Location;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.simple.JSONValue;

public class VDARJavascriptInterface {
	private final WebView view;

	public VDARJavascriptInterface(WebView view) {
		this.view = view;
	}

	@JavascriptInterface
	public void getPhoneLanguageCallbackString(String callback) {
		call(callback, JSONValue.toJSONString(PlatformHelper.getPhoneLanguage()));
	}

	@JavascriptInterface
	public void getUserLocalizationCallbackString(String callback) {
		VDARModelManager m = VDARModelManager.getInstance();
		Location l = m == null ? null : m.getLocalizationManager().getCurrentBestLocationEstimate();
		call(callback, l == null ? "null" : "{\"latitude\":" + l.getLatitude() + ",\"longitude\":" + l.getLongitude() + ",\"precision\":" + l.getAccuracy() + "}");
	}

	@JavascriptInterface
	public void closeBrowser() {
		if (view instanceof VDARWebView) ((VDARWebView) view).closeBrowser();
	}

	private void call(String callback, String argument) {
		if (view instanceof VDARWebView) ((VDARWebView) view).executeJS(callback + "(" + argument + ");");
	}
}
