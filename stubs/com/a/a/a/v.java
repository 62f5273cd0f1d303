/* Stand-in for the obfuscated name com.a.a.a.v = the image listener of the older versions' (modified) Volley ImageLoader; it is a
 * served Volley ImageListener too (its Volley callbacks forwarded to the obfuscated ones). */
package com.a.a.a;

import com.a.a.aa;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public interface v extends ImageLoader.ImageListener {
    void onErrorResponse(aa error);

    void onResponse(u response, boolean isImmediate);

    @Override
    default void onErrorResponse(VolleyError error) { onErrorResponse(error instanceof aa ? (aa) error : new aa(error)); }

    @Override
    default void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        onResponse(new u(null, response == null ? null : response.getBitmap(), response == null ? null : response.getRequestUrl(), null, null), isImmediate);
    }
}
