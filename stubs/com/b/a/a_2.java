/* Stand-in for the obfuscated name com.b.a.a_2 = the Crashlytics kit started through Fabric (no registry serves it): records the
 * uncaught exceptions of the process it is started in. */
package com.b.a;

public class a_2 {
    private Throwable last;

    public a_2() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            last = e;
            if (previous != null) previous.uncaughtException(t, e);
        });
    }

    public Throwable getLastCrash() { return last; }
}
