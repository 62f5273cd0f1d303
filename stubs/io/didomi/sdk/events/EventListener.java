// Stand-in for the Didomi consent SDK (io.didomi.sdk.events): base listener, every event a no-op.
package io.didomi.sdk.events;

/**
 * This stub has only three events, whereas the Didomi SDK's listener also has others, such as
 * ready and error.
 */
public class EventListener {
    public void consentChanged(ConsentChangedEvent event) {}
    public void showNotice(ShowNoticeEvent event) {}
    public void hideNotice(HideNoticeEvent event) {}
}
