/*
 * Click handler for menu social links: each click logs a tracking event, then asks the
 * MenuFragment to open the matching static page. Values 0 to 3 of which select facebook,
 * instagram, pinterest and twitter. Every other value, negatives included, selects youtube.
 */
package app.menu;

import android.view.View;

import ads.AnalyticsTracker;

import com.ldf.elle.view.ui.menu.MenuFragment;


public final class MenuClickListener implements View.OnClickListener {

    // Which social network the clicked view opens.
    public final int which;

    public final MenuFragment fragment;

    public MenuClickListener(MenuFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each branch passes the same network name to track and to openStaticPage. Example: which
        // 2 logs pinterest under page_social, then opens the pinterest page.
        switch (this.which) {
            case 0:
                AnalyticsTracker.track(12, "facebook", "page_social", null);
                this.fragment.openStaticPage("facebook");
                break;
            case 1:
                AnalyticsTracker.track(12, "instagram", "page_social", null);
                this.fragment.openStaticPage("instagram");
                break;
            case 2:
                AnalyticsTracker.track(12, "pinterest", "page_social", null);
                this.fragment.openStaticPage("pinterest");
                break;
            case 3:
                AnalyticsTracker.track(12, "twitter", "page_social", null);
                this.fragment.openStaticPage("twitter");
                break;
            default:
                AnalyticsTracker.track(12, "youtube", "page_social", null);
                this.fragment.openStaticPage("youtube");
                break;
        }
    }
}
