/* Stand-in for the support RenderScript Element (renderscript-v8, not served) over the framework's android.renderscript. */
package android.support.v8.renderscript;

public class Element {
    final android.renderscript.Element real;

    private Element(android.renderscript.Element real) { this.real = real; }

    public static Element U8_4(RenderScript rs) { return new Element(android.renderscript.Element.U8_4(rs.real)); }
}
