/* Stand-in for the obfuscated name com.a.a.b_2 = Volley's Cache (served: volley 1.2.1); maps the called member. */
package com.a.a;

import com.android.volley.Cache;

public class b_2 {
    private final Cache real;

    public b_2(Cache real) { this.real = real; }

    /** clear */
    public void b() { real.clear(); }
}
