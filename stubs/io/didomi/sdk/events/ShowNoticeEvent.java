// Stand-in for the Didomi consent SDK (io.didomi.sdk.events): event object given to listeners.
package io.didomi.sdk.events;

public class ShowNoticeEvent {
    public ShowNoticeEvent() {}
}
