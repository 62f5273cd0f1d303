/* Stand-in for the support RenderScript Allocation (renderscript-v8, not served) over the framework's android.renderscript. */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final android.renderscript.Allocation real;

    private Allocation(android.renderscript.Allocation real) { this.real = real; }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.real, bitmap));
    }

    public static Allocation createTyped(RenderScript rs, android.renderscript.Type type) {
        return new Allocation(android.renderscript.Allocation.createTyped(rs.real, type));
    }

    public android.renderscript.Type getType() { return real.getType(); }

    public void copyTo(Bitmap bitmap) { real.copyTo(bitmap); }
}
