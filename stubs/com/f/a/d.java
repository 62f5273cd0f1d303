/* Stand-in for the obfuscated name com.f.a.d = the Pinterest "Pin it" SDK's listener (no registry serves the SDK). */
package com.f.a;

public abstract class d {
    public void onStart() { }
    public void onComplete(boolean completed) { }
    public void onException(Exception e) { }
}
