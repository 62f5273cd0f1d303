/* Stand-in for the retired Google+ share API (no registry serves play-services-plus): builds a plain share intent. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    public static final String EXTRA_DEEP_LINK_ID = "com.google.android.apps.plus.CONTENT_DEEP_LINK_ID";

    public static String getDeepLinkId(Intent intent) { return intent == null ? null : intent.getStringExtra(EXTRA_DEEP_LINK_ID); }

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Context context) { }
        public Builder(Activity activity) { }

        public Builder setType(String type) { intent.setType(type); return this; }
        public Builder setText(CharSequence text) { intent.putExtra(Intent.EXTRA_TEXT, text); return this; }
        /**
         * The URL goes into EXTRA_SUBJECT as text and no target app is set, while Google+'s
         * builder aimed the intent at its own app.
         */
        public Builder setContentUrl(Uri uri) { intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(uri)); return this; }
        public Intent getIntent() { return new Intent(intent); }
    }
}
