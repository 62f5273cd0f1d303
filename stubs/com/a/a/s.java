/* Stand-in for the obfuscated name com.a.a.s = Volley's RequestQueue (served: com.android.volley:volley 1.2.1), used by the
 * older versions' image loader; maps the obfuscated members they call to the real ones. */
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class s {
    public final RequestQueue real;

    public s(RequestQueue real) { this.real = real; }

    /** getCache */
    public b_2 d() { return new b_2(real.getCache()); }

    public <T> Request<T> add(Request<T> request) { return real.add(request); }
}
