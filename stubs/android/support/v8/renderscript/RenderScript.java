/* Stand-in for the support RenderScript (renderscript-v8, which no registry serves) over the framework's android.renderscript. */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript real;

    private RenderScript(android.renderscript.RenderScript real) { this.real = real; }

    public static RenderScript create(Context context) { return new RenderScript(android.renderscript.RenderScript.create(context)); }
}
