// Stand-in: the older PDF reader SDK's overlay web view, a plain WebView; close() empties it and
// takes it off its parent.
package sdk.reader.pdf.engine.web.views;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

public class OverlayWebView extends WebView {
    public boolean hasCustomClose;

    public OverlayWebView(Context context) {
        super(context);
    }

    public void close() {
        loadUrl("about:blank");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
