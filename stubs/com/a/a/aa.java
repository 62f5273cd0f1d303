/* Stand-in for the obfuscated name com.a.a.aa = Volley's VolleyError (served: volley 1.2.1). */
package com.a.a;

import com.android.volley.VolleyError;

public class aa extends VolleyError {
    public aa(String message) { super(message); }
    public aa(Throwable cause) { super(cause); }
}
