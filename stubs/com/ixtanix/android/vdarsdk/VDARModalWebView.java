// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// The default screen for web content that annotations open: a VDARWebView showing the Intent's URL.
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.os.Bundle;

public class VDARModalWebView extends Activity {
	private VDARWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new VDARWebView(getIntent(), this);
		setContentView(webView);
		if (getIntent().getData() != null) webView.checkUpdateURLAndLayout(getIntent().getData().toString(), true);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
