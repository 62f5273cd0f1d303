/* Stand-in for the obfuscated support-library name android.support.v4.app.ac = DialogFragment (served: support-fragment), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.app;

public class ac extends DialogFragment {
    /** show on the obfuscated fragment manager */
    public void show(an manager, String tag) { super.show(manager.real, tag); }
}
