// Stand-in: the copied download library's obfuscated entry point (a.l.a.e): one instance (a())
// holding the download dispatcher (b) and the breakpoint store by task id (d).
package a.l.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {
    private static e instance;

    public final a.l.a.g.h.b b = new a.l.a.g.h.b();
    public final Map<Integer, a.l.a.g.e.b> d = new ConcurrentHashMap<>();

    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }
}
