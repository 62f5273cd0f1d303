/* Stand-in for the obfuscated support-library name android.support.v7.app.b_2 = ActionBar.LayoutParams (served: appcompat-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.app;

public class b_2 extends ActionBar.LayoutParams {
    public b_2(int width, int height, int gravity) { super(width, height, gravity); }
}
