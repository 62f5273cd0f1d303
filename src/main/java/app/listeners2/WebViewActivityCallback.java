/*
 * Function0 that forwards to a static helper on PLYWebViewActivity chosen by index. 0 calls m, 1
 * calls j and any other value calls l, each with the stored activity, and the helper's result is
 * returned.
 */
package app.listeners2;

import io.fenteno.views.PLYWebViewActivity;

import kotlin.jvm.functions.Function0;

public final class WebViewActivityCallback implements Function0 {
    public final int index;
    public final PLYWebViewActivity activity;

    public WebViewActivityCallback(PLYWebViewActivity pLYWebViewActivity, int i) {
        this.index = i;
        this.activity = pLYWebViewActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return PLYWebViewActivity.m(this.activity);
            case 1:
                return PLYWebViewActivity.j(this.activity);
            default:
                return PLYWebViewActivity.l(this.activity);
        }
    }
}
