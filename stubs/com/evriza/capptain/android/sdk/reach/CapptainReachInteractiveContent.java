/* Stand-in for a Capptain reach campaign content (no registry serves the SDK): its notification texts. */
package com.evriza.capptain.android.sdk.reach;

public class CapptainReachInteractiveContent {
    private final CharSequence title, message;
    private final boolean closeable;

    public CapptainReachInteractiveContent(CharSequence title, CharSequence message, boolean closeable) {
        this.title = title; this.message = message; this.closeable = closeable;
    }

    public CharSequence getNotificationTitle() { return title; }
    public CharSequence getNotificationMessage() { return message; }
    public boolean isNotificationCloseable() { return closeable; }
}
