/* Stand-in for the obfuscated name b.a.a.a.f = Fabric's entry point (no registry serves Fabric): keeps the kits started with the
 * context. */
package b.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f {
    private static final List<Object> kits = new ArrayList<>();

    /** Fabric.with */
    public static void a(Context context, Object... started) { kits.addAll(Arrays.asList(started)); }

    public static List<Object> kits() { return new ArrayList<>(kits); }
}
