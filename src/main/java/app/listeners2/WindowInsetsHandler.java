/*
 * Window-insets listener that keeps no target and delegates each insets pass to a static helper
 * picked by index. 0 and 1 go to PLYWebViewActivity's n and k, and anything else goes to
 * PLYSubscriptionDetailFragment.X. The insets that helper returns are what the view system
 * receives.
 */
package app.listeners2;

import android.view.View;
import android.view.WindowInsets;

import io.fenteno.views.PLYWebViewActivity;
import io.fenteno.views.subscriptions.PLYSubscriptionDetailFragment;

public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    public final int index;

    public WindowInsetsHandler(int i) {
        this.index = i;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.index) {
            case 0:
                return PLYWebViewActivity.n(view, windowInsets);
            case 1:
                return PLYWebViewActivity.k(view, windowInsets);
            default:
                return PLYSubscriptionDetailFragment.X(view, windowInsets);
        }
    }
}
