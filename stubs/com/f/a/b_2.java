/* Stand-in for the obfuscated name com.f.a.b_2 = the Pinterest "Pin it" SDK's button (no registry serves the SDK): a click opens
 * Pinterest's pin-create page for the image, URL and description in a browser view. */
package com.f.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;

public class b_2 extends ImageButton {
    private static String partnerId;
    private final Activity activity;
    private String url, description, imageUrl;
    private d listener;

    public b_2(Activity activity) { super(activity); this.activity = activity; }

    public static void setPartnerId(String id) { partnerId = id; }
    public void setUrl(String value) { url = value; }
    public void setDescription(String value) { description = value; }
    public void setImageUrl(String value) { imageUrl = value; }
    public void setListener(d value) { listener = value; }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) listener.onStart();
        try {
            Uri uri = Uri.parse("https://www.pinterest.com/pin/create/button/").buildUpon()
                    .appendQueryParameter("url", url).appendQueryParameter("media", imageUrl)
                    .appendQueryParameter("description", description).appendQueryParameter("partner", partnerId).build();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            if (listener != null) listener.onComplete(true);
        } catch (Exception e) {
            if (listener != null) listener.onException(e);
        }
        return true;
    }
}
