/* Stand-in for the support RenderScript blur (renderscript-v8, not served) over the framework's android.renderscript. */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur real;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur real) { this.real = real; }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.real, element.real));
    }

    public void setRadius(float radius) { real.setRadius(radius); }
    public void setInput(Allocation input) { real.setInput(input.real); }
    public void forEach(Allocation output) { real.forEach(output.real); }
}
