/* Stand-in for the obfuscated name com.a.a.a.v = the image listener of the older versions' (modified) Volley ImageLoader; it is a
 * served Volley ImageListener too (its Volley image callback forwarded to the obfuscated one). */
package com.a.a.a;

import com.android.volley.toolbox.ImageLoader;

public interface v extends ImageLoader.ImageListener {
    void onResponse(u response, boolean isImmediate);

    @Override
    default void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        onResponse(new u(null, response == null ? null : response.getBitmap(), response == null ? null : response.getRequestUrl(), null, null), isImmediate);
    }
}
